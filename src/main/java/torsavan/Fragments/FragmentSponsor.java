/*
 * Lists sponsors in a RecyclerView. The list comes from a GET request that runs as soon as the
 * view is created. Each entry's name, main_image and id become a MoreSlider, and the finished list
 * is handed to AdapterSponsor along with the fragment manager and the shared header, so the
 * adapter can open further screens. The constructor flag chooses the outer or inner header style.
 * pushFragment swaps the container to FragmentMore as the sole back-stack root.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torsavan.R;

import torsavan.Adapter.AdapterSponsor;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.MoreSlider;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentSponsor extends Fragment{
    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments;
    private RelativeLayout rl_player;
    private RelativeLayout rl_fragments_header;
    private Button btn_menu;
    private FragmentManager fm;
    private RecyclerView rv_sponsor;
    private AdapterSponsor adapterSponsor;
    private ArrayList<MoreSlider> arrayList = new ArrayList<>();
    private boolean isOuter = false;
    private boolean isFragmentLoaded = false;
    private ProgressDialog mProgressDialog;

    /**
     * outer is unboxed into a boolean, so passing null throws NullPointerException.
     */
    public FragmentSponsor(Context context, RelativeLayout rl_fragments_header, Boolean outer) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = outer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sponsor, container, false);
        if (isOuter){
            CustomHeader.setOuterFragment(getActivity(),rl_fragments_header);
        }else{
            CustomHeader.setInnerFragment(getActivity(),rl_fragments_header);
        }
        init();
        return rootView;
    }

    private void init() {
        rv_sponsor = (RecyclerView) rootView.findViewById(R.id.rv_sponsor);
        // The layout manager is set before the adapter, which is only attached once the fetch
        // succeeds.
        rv_sponsor.setLayoutManager(new LinearLayoutManager(context));
        getsponsor();
    }

    /**
     * btn_menu has to be assigned before this runs, or setOnClickListener throws.
     */
    private void listener() {
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(new FragmentMore(context,rl_fragments_header,true), "more",false);
            }
        });
    }
    private void getsponsor() {
        // A fresh list on every call keeps a recreated view from showing entries twice.
        arrayList = new ArrayList<MoreSlider>();
        AsyncTask<Void, Void, String> executor = new AsyncTask<Void, Void, String>() {
            String response = null;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // An IOException is only logged, and null is returned.
                    response = WebInterface.getInstance().doGet("https://app.example/api/Pages/sponser_list");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("mytag", "In Sponsor Tab Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed first, so the dialog closes whatever the parsing below does.
                mProgressDialog.dismiss();
                try {
                    // Unlike the other fetches, this one does not check a status field; a null
                    // response or a missing "data" array throws, and no adapter is set.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object entry or a missing key aborts the loop. Because the adapter
                        // is set only after the loop, nothing is shown, not even the entries read
                        // so far.
                        JSONObject object = jsonArray.getJSONObject(i);
                        String name = object.getString("name");
                        String image = object.getString("main_image");
                        String id = object.getString("id");
                        // MoreSlider takes its arguments in the order image, name, id.
                        arrayList.add(new MoreSlider(image, name, id));
                    }
                    adapterSponsor = new AdapterSponsor(arrayList, context, getFragmentManager(),rl_fragments_header);
                    rv_sponsor.setAdapter(adapterSponsor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute();
    }

    private void pushFragment(Fragment fragment, String titleBar, boolean addToBackStack) {
        // The flag is set before the transaction is built. Popping the whole back stack
        // inclusively makes the new fragment the only entry, and commitAllowingStateLoss lets this
        // run even after the state has been saved.
        isFragmentLoaded = true;
        fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, fragment, titleBar);
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack) {
            ft.addToBackStack(titleBar);
        }
        ft.commitAllowingStateLoss();
    }
}
