/*
 * Shows the user's playlists in a RecyclerView, one row per playlist with its name and track
 * count. Tapping a row opens a FragmentMyPlaylistSong in the shared fragment container, with the
 * playlist name and id passed as arguments. Tapping the delete icon asks for confirmation, then
 * posts the playlist id to a removal endpoint from a background AsyncTask. The row is dropped from
 * the backing list only when the server answers with status "1", and the server's "msg" is toasted
 * either way.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Fragments.FragmentMyPlaylistSong;
import torsavan.Model.GsonPlaylistData;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterMyPlaylist extends RecyclerView.Adapter<AdapterMyPlaylist.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this initial list with the caller's, so the adapter works on the
     * host's own list and removals made here show up there too.
     */
    private ArrayList<GsonPlaylistData> arrayList = new ArrayList<>();
    /**
     * mProgressDialog is created in each delete's onPreExecute and dismissed in that delete's
     * onPostExecute.
     */
    private ProgressDialog mProgressDialog, mProgressDialog1;
    private FragmentManager fragmentManager;

    /**
     * The header and icon views are not used by the adapter itself; they are only passed on to
     * FragmentMyPlaylistSong when a row is opened.
     */
    private RelativeLayout rl_fragments_header;
    private ImageView menu, offradio;

    public AdapterMyPlaylist(Context context, ArrayList<GsonPlaylistData> arrayList, FragmentManager fragmentManager, RelativeLayout rl_fragments_header, ImageView menu, ImageView offradio) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.menu = menu;
        this.offradio = offradio;
    }
    /**
     * Removes by index and rebinds the whole list. Any out-of-range index is ignored, including
     * the -1 that indexOf returns when the item is already gone, so a late server reply cannot
     * throw here.
     */
    public void removeItem(int position) {
        if (arrayList != null && position >= 0 && position < arrayList.size()) {
            arrayList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public AdapterMyPlaylist.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_playlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterMyPlaylist.ViewHolder holder, final int position) {

        // name and id are final so the click listeners below capture this row's values at bind
        // time.
        final GsonPlaylistData bean = arrayList.get(position);
        final String name = bean.getname();
        final String id = bean.getPlaylist_id();
        String total = bean.getTotal_count();

        holder.tv_title.setText(name);
        holder.tv_count.setText(total);

        // Deleting takes two steps: YES in the dialog calls deletePlaylist with the position and
        // id bound here, while NO only closes the dialog.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder
                        .setMessage("Are you sure want to delete?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // position was fixed at bind time; deletePlaylist turns it into
                                // the bean before the network call starts.
                                deletePlaylist(position, id);

                            }
                        })

                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();

            }

        });

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The songs screen goes onto the back stack under the tag "playlist", so Back
                // returns to this list.
                pushInnerFragment(new FragmentMyPlaylistSong(context, rl_fragments_header, menu, offradio), "playlist", true, name, id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * This is a non-static inner class because its constructor reads the outer adapter's context
     * to tint the delete icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_count;
        ImageView iv_delete;
        RelativeLayout rl_main;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            {
                iv_delete.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            }
        }
    }

    /**
     * The bean is resolved from position right away, while the index still matches the row that
     * was tapped; the later removal searches for this object rather than reusing the index.
     */
    private void deletePlaylist(final int position, final String playListId) {
        final GsonPlaylistData bean = arrayList.get(position);

        new AsyncTask<Void, Void, String>() {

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
                String apiname = "removePlaylist";
                String postURL = "https://api.music-app.example/api/" + apiname;
                String response = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    // The request body carries only the playlist id, e.g. {"playlist_id":"12"}.
                    jsonObject.put("playlist_id", playListId);

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    response = (WebInterface.getInstance().doPostRequest(postURL, jsonObject.toString()));

                } catch (IOException e) {
                    e.printStackTrace();
                    response = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    response = null;
                }
                Utils.getInstance().d("Geners Response:: " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The dialog is dismissed before parsing so it closes even when parsing fails
                // below.
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:" + "FragmentGenresDJ" + "\t " + result);

                try {
                    // A null result makes this constructor throw; the catch swallows it, so
                    // nothing is removed and no toast appears.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        // Looks up the bean's current index instead of the bound position, because
                        // rows may shift during the request. For example, with three rows, a
                        // delete started on row 2 while row 0 is removed meanwhile makes indexOf
                        // return 1, the bean's current slot.
                        removeItem(arrayList.indexOf(bean));
                    }
                    // The message is toasted for any parsed reply, success or not; the cast
                    // requires the adapter's context to be an Activity.
                    Utils.getInstance().toast((Activity) context, jsonObject.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();

    }

    private void pushInnerFragment(Fragment fragment, String fragmentName, boolean addToBackStack, String name, String id) {

        FragmentTransaction ft = fragmentManager.beginTransaction();


        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id", id);

        // Arguments are attached before the transaction commits, so the fragment already has them
        // when it is created.
        fragment.setArguments(bundle);

        ft.replace(R.id.fragment, fragment, fragmentName);

        if (addToBackStack) {
            ft.addToBackStack(fragmentName);
        }
        // commitAllowingStateLoss does not throw if the host has already saved its state, but then
        // the transaction can be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
