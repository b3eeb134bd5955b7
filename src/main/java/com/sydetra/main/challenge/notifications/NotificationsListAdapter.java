/*
 * Binds notification entities to ListView rows, filling each row's title, message and date text
 * views. getView inflates notifications_list_item only when no recycled row is offered. It caches
 * the row's three text views in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.sydetra.main.challenge.notifications;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetra.R;
import com.sydetra.utils.AppPreferences;
import com.sydetra.utils.retrofit.responseModels.ViewNotificationsResponseModel;

import java.util.List;

public class NotificationsListAdapter extends ArrayAdapter<ViewNotificationsResponseModel.NotificationsEntity> {
    private LayoutInflater mInflater;
    private Context context;
    private AppPreferences appPrefes;

    public NotificationsListAdapter(Context context, ViewNotificationsResponseModel.NotificationsEntity[] objects) {
        // Resource id 0 is passed because getView inflates its own layout instead of using an
        // ArrayAdapter resource.
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        appPrefes = new AppPreferences(context, context.getResources().getString(R.string.app_name));
    }

    public NotificationsListAdapter(Context context, List<ViewNotificationsResponseModel.NotificationsEntity> objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        appPrefes = new AppPreferences(context, context.getResources().getString(R.string.app_name));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.notifications_list_item, parent, false);
            // The cast requires the item layout's root to be a LinearLayout; any other root type
            // throws ClassCastException here.
            vh = ViewHolder.create((LinearLayout) view);
            view.setTag(vh);
        } else {
            // A recycled row from this adapter carries its holder in the tag, because every row
            // created above has it set.
            vh = (ViewHolder) convertView.getTag();
        }
        final ViewNotificationsResponseModel.NotificationsEntity item = getItem(position);
        vh.tvTitle.setText(item.getN_title());
        vh.tvMessage.setText(item.getN_message());
        vh.tvTime.setText(item.getN_date());



        // Each bind loads the Dosis-Medium font from assets three times, once per text view, on
        // new and recycled rows alike.
        vh.tvTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));
        vh.tvMessage.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));
        vh.tvTime.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.otf"));

        // The holder's layout is the same view as convertView or the newly inflated row.
        return vh.linearLayout;
    }

    private static class ViewHolder {
        public final LinearLayout linearLayout;
        public final TextView tvTitle;
        public final TextView tvMessage;
        public final TextView tvTime;

        private ViewHolder(LinearLayout linearLayout, TextView tvTitle,TextView tvMessage,TextView tvTime) {
            this.linearLayout = linearLayout;
            this.tvTitle = tvTitle;
            this.tvMessage = tvMessage;
            this.tvTime = tvTime;
        }

        /**
         * Looks up the three text views once per inflated row. An id missing from the layout
         * leaves that field null, and setText in getView then throws.
         */
        public static ViewHolder create(LinearLayout linearLayout) {
            TextView tvTitle = linearLayout.findViewById(R.id.tvTitle);
            TextView tvMessage = linearLayout.findViewById(R.id.tvMessage);
            TextView tvTime = linearLayout.findViewById(R.id.tvTime);
            return new ViewHolder(linearLayout,tvTitle,tvMessage,tvTime);
        }
    }
}
