/*
 * Lists playlists inside a dialog and, when one is tapped, adds a song to that playlist. The tap
 * closes the dialog and shows a progress dialog. An AsyncTask then posts the user id, song id and
 * playlist id through WebInterface off the main thread. When the reply arrives, the progress
 * dialog is dismissed and the server's msg text is shown as a toast. The context must be an
 * Activity, because the toasts cast it to one.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Model.PojoAddToPlaylist;
import torsavan.utility.Prefs;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterDialogPlaylistDJ extends RecyclerView.Adapter<AdapterDialogPlaylistDJ.ViewHolder> {
    private Context mContext;
    private ArrayList<PojoAddToPlaylist> arrayList;
    ProgressDialog mProgressDialog;
    private PojoAddToPlaylist bean;
    private AppCompatDialog playlistDialog;

    public AdapterDialogPlaylistDJ(ArrayList<PojoAddToPlaylist> arrayList, Context mContext, AppCompatDialog playlistDialog) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        this.playlistDialog = playlistDialog;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_playlist, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // bean is overwritten on every bind, so it holds the last bound row; the click reads its
        // item from the list by position instead.
        bean = arrayList.get(position);

        holder.tv_playlist_name_dialog.setText(bean.getPlaylist_name());

        holder.tv_playlist_name_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the value captured when this row was bound; that item supplies both
                // the song id and the playlist id for the request.
                addSongToPlaylist(arrayList.get(position));
            }
        });


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_playlist_name_dialog;

        public ViewHolder(View view) {
            super(view);

            tv_playlist_name_dialog = (TextView) view.findViewById(R.id.tv_playlist_name_dialog);
        }
    }


    private void addSongToPlaylist(final PojoAddToPlaylist pojoAddToPlaylist) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The playlist dialog is closed before the progress dialog opens, so only one
                // dialog is on screen at a time.
                playlistDialog.dismiss();
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();

            }

            @Override
            protected String doInBackground(Void... voids) {
                JSONObject jsonObject = new JSONObject();
                // result stays null if any exception is thrown while the request is built or sent,
                // and that null is passed on to onPostExecute.
                String result = null;
                try {
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(mContext, "user_id", ""));
                    jsonObject.put("song_id", pojoAddToPlaylist.getS_id());
                    jsonObject.put("playlist_id", pojoAddToPlaylist.getPlaylist_id());
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    // WebInterface.doPostRequest returns the response body directly, so it is
                    // called here in doInBackground to keep the wait off the main thread.
                    result = WebInterface.getInstance().doPostRequest("https://api-host.example/app/api/playlist/add", jsonObject.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);
                JSONObject jsonObject = null;
                try {
                    // A null or non-JSON reply, or a missing status or msg key, throws inside this
                    // try and is only logged by the catch, so no toast is shown.
                    jsonObject = new JSONObject(s);
                    // Status is compared as the string "1"; both branches toast the server's msg,
                    // and only the else branch also logs "failed".
                    if (jsonObject.getString("status").equals("1")) {
                        Utils.getInstance().toast((Activity) mContext, jsonObject.getString("msg"));

                    } else {
                        Utils.getInstance().toast((Activity) mContext, jsonObject.getString("msg"));
                        Utils.getInstance().d("failed");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
