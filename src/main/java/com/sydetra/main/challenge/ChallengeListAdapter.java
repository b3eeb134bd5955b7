/*
 * Turns each challenge entity into a list row. getView reuses recycled rows through a ViewHolder
 * kept in the view tag, then fills it in. The row shows whether the current user created the
 * challenge, the status in upper case with a color that depends on its value, and a font from
 * assets.
 */
package com.sydetra.main.challenge;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetra.R;
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel;

import java.util.List;

public class ChallengeListAdapter extends ArrayAdapter<ViewAllChallengesResponseModel.DataEntity> {
    private LayoutInflater mInflater;
    private Context context;
    private AppPreferences appPrefes;

    /**
     * The fragment uses this constructor. Resource id 0 is never used for inflating, because
     * getView inflates challenge_list_item itself.
     */
    public ChallengeListAdapter(Context context, List<ViewAllChallengesResponseModel.DataEntity> objects) {
        super(context, 0, objects);

        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        appPrefes = new AppPreferences(context, context.getResources().getString(R.string.app_name));
    }

    public ChallengeListAdapter(Context context, ViewAllChallengesResponseModel.DataEntity[] objects) {
        super(context, 0, objects);

        this.context = context;
        this.mInflater = LayoutInflater.from(context);

        appPrefes = new AppPreferences(context, context.getResources().getString(R.string.app_name));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // holder is stored in the tag. A recycled row already has a holder.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.challenge_list_item, parent, false);
            // This cast requires the root of challenge_list_item to be a RelativeLayout.
            vh = ViewHolder.create((RelativeLayout) view);
            view.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ViewAllChallengesResponseModel.DataEntity item = getItem(position);

        vh.tvSteps.setText(item.getC_count());
        vh.tvStepsText.setText(item.getC_title());

        // The creator id is turned into a string by concatenation so it can be compared with the
        // stored string user id. A match shows "Challenged For : ", anything else shows
        // "Challenged By : ".
        if (appPrefes.getData(Constants.USER_ID).equals("" + item.getC_created_by())) {
            vh.tvChallenged.setText("Challenged For : ");
        } else {
            vh.tvChallenged.setText("Challenged By : ");
        }
        vh.tvName.setText(item.getU_name());
        // Shows the status in upper case, for example "pending" becomes "PENDING". The color
        // checks below compare the original lowercase value.
        vh.tvStatus.setText(item.getC_status().toUpperCase());
        // "rejected" and "notcompleted" share red. A status not listed here leaves the text color
        // the view already had.
        if (item.getC_status().equals("pending")) {
            vh.tvStatus.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (item.getC_status().equals("replied")) {
            vh.tvStatus.setTextColor(context.getResources().getColor(R.color.blueDark));
        } else if (item.getC_status().equals("accepted")) {
            vh.tvStatus.setTextColor(context.getResources().getColor(R.color.colorPrimaryLite));
        } else if (item.getC_status().equals("rejected")) {
            vh.tvStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else if (item.getC_status().equals("notcompleted")) {
            vh.tvStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else if (item.getC_status().equals("completed")) {
            vh.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
        }

        // The typeface is loaded from assets each time a row is bound, for all five text views.
        vh.tvChallenged.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));
        vh.tvStatus.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));
        vh.tvSteps.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));
        vh.tvStepsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));
        vh.tvName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));

        // The holder's root is the row view itself, whether newly inflated or recycled.
        return vh.relativeLayout;
    }

    /**
     * Caches the five text views of a row so that binding a recycled row needs no id lookups.
     */
    private static class ViewHolder {
        public final TextView tvChallenged;
        public final TextView tvStatus;
        public final TextView tvSteps;
        public final TextView tvStepsText;
        public final TextView tvName;
        public final RelativeLayout relativeLayout;


        private ViewHolder(RelativeLayout relativeLayout, TextView tvChallenged, TextView tvStatus, TextView tvSteps, TextView tvStepsText, TextView tvName) {
            this.relativeLayout = relativeLayout;
            this.tvChallenged = tvChallenged;
            this.tvStatus = tvStatus;
            this.tvSteps = tvSteps;
            this.tvStepsText = tvStepsText;
            this.tvName = tvName;
        }

        /**
         * Looks up each id once per inflated row. The views it returns are stored unchecked, so
         * each id must exist in challenge_list_item.
         */
        public static ViewHolder create(RelativeLayout relativeLayout) {

            TextView tvChallenged = relativeLayout.findViewById(R.id.tvChallenged);
            TextView tvStatus = relativeLayout.findViewById(R.id.tvStatus);
            TextView tvSteps = relativeLayout.findViewById(R.id.tvSteps);
            TextView tvStepsText = relativeLayout.findViewById(R.id.tvStepsText);
            TextView tvName = relativeLayout.findViewById(R.id.tvName);

            return new ViewHolder(relativeLayout, tvChallenged, tvStatus, tvSteps, tvStepsText, tvName);
        }
    }
}
