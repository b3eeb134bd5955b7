/*
 * Shows each friend returned by the contact sync as a row with a name, a profile picture and a
 * check box. The selection is not kept in the adapter but in ChooseContactActivity.selectedUsers,
 * indexed by row position. Both the row and its check box toggle that list and then redraw every
 * row, so the Select All and single-choice rules apply to all visible rows at once.
 */
package com.sydetra.main.challenge.addChallenge;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetra.R;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.responseModels.SyncContactsResponseModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChooseContactListAdapter extends ArrayAdapter<SyncContactsResponseModel.DataEntity.FriendsEntity> {
    private Context context;
    private LayoutInflater mInflater;

    /**
     * Layout id 0 is passed because getView inflates its own row layout.
     */
    public ChooseContactListAdapter(Context context, List<SyncContactsResponseModel.DataEntity.FriendsEntity> users) {
        super(context, 0, users);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public ChooseContactListAdapter(Context context, SyncContactsResponseModel.DataEntity.FriendsEntity[] users) {
        super(context, 0, users);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder vh;

        // A recycled row reuses the holder stored in its tag, which avoids repeated findViewById
        // lookups.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.choose_contact_list_item, parent, false);
            vh = ViewHolder.create((LinearLayout) view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        SyncContactsResponseModel.DataEntity.FriendsEntity item = getItem(position);

        vh.tvName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));
        vh.tvName.setText(item.getU_name());

        // Adds the stored picture path to the base image URL. If the image is missing or fails to
        // load, the placeholder is shown.
        Picasso.get().load(Constants.IMAGE_URL + item.getU_profile_pic())
                .placeholder(R.mipmap.user_placeholder)
                .error(R.mipmap.user_placeholder)
                .into(vh.imgProfilePic);

        // A row is checked when its own entry holds its index. In the "free" type, every row is
        // also checked whenever entry 0 (Select All) is set. The Integer is unboxed here, so this
        // compares values.
        if (ChooseContactActivity.selectedUsers.get(position) == (position) || (ChooseContactActivity.selectedUsers.get(0) != -1 && ChooseContactActivity.challengeType.equals("free")))
            vh.checkBox.setChecked(true);
        else
            vh.checkBox.setChecked(false);


        // The listeners are set again on every bind so they capture this row's current position,
        // not the one a recycled view had before.
        vh.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling a row off clears its entry. In "free" it also clears entry 0, so Select
                // All no longer covers everything. For example, [0,1,2,3] with a tap on row 2
                // becomes [-1,1,-1,3].
                if (ChooseContactActivity.selectedUsers.get(position) == (position)) {
                    ChooseContactActivity.selectedUsers.set(position, -1);

                    if (ChooseContactActivity.challengeType.equals("free"))
                        ChooseContactActivity.selectedUsers.set(0, -1);
                } else {
                    // The "dyet" type allows one choice, so all entries are cleared before this
                    // row is set: [-1,1,-1] with a tap on row 2 becomes [-1,-1,2]. In other types,
                    // row 0 selects every entry, so four rows become [0,1,2,3].
                    if (ChooseContactActivity.challengeType.equals("dyet")) {
                        for (int x = 0; x < ChooseContactActivity.selectedUsers.size(); x++) {
                            ChooseContactActivity.selectedUsers.set(x, -1);
                        }


                    } else if (position == 0) {
                        for (int x = 0; x < ChooseContactActivity.selectedUsers.size(); x++) {
                            ChooseContactActivity.selectedUsers.set(x, x);
                        }
                    }
                    ChooseContactActivity.selectedUsers.set(position, position);
                }

                // Redraws all rows, since one tap can change many entries.
                notifyDataSetChanged();
            }
        });

        // Uses the same toggle as the row click, so tapping the box itself behaves like tapping
        // the row.
        vh.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChooseContactActivity.selectedUsers.get(position) == (position)) {
                    ChooseContactActivity.selectedUsers.set(position, -1);
                    if (ChooseContactActivity.challengeType.equals("free"))
                        ChooseContactActivity.selectedUsers.set(0, -1);
                } else {
                    if (ChooseContactActivity.challengeType.equals("dyet")) {
                        for (int x = 0; x < ChooseContactActivity.selectedUsers.size(); x++) {
                            ChooseContactActivity.selectedUsers.set(x, -1);
                        }


                    } else if (position == 0) {
                        for (int x = 0; x < ChooseContactActivity.selectedUsers.size(); x++) {
                            ChooseContactActivity.selectedUsers.set(x, x);
                        }
                    }
                    ChooseContactActivity.selectedUsers.set(position, position);
                }
                notifyDataSetChanged();

            }
        });

        return vh.linearLayout;
    }

    private static class ViewHolder {

        public final LinearLayout linearLayout;
        public final TextView tvName;
        public final CircleImageView imgProfilePic;
        public final CheckBox checkBox;

        private ViewHolder(LinearLayout linearLayout, TextView tvName, CircleImageView imgProfilePic, CheckBox checkBox) {
            this.linearLayout = linearLayout;

            this.tvName = tvName;
            this.imgProfilePic = imgProfilePic;
            this.checkBox = checkBox;

        }

        /**
         * Looks up the row's children once; the holder is then kept in the view's tag for reuse.
         */
        public static ViewHolder create(LinearLayout linearLayout) {

            TextView tvName = linearLayout.findViewById(R.id.tvName);
            CircleImageView imgProfilePic = linearLayout.findViewById(R.id.imgProfilePic);
            CheckBox checkBox = linearLayout.findViewById(R.id.checkBox);
            return new ViewHolder(linearLayout, tvName, imgProfilePic, checkBox);
        }
    }
}
