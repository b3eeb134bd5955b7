/*
 * Adapts a list of deal entities to rows showing the deal image, amount and name. getView reuses
 * recycled rows through a ViewHolder stored in the row's tag, so the child views are looked up
 * only once per inflated row.
 */
package com.sydetra.main.deals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetra.R;
import com.sydetra.utils.Constants;
import com.sydetra.utils.retrofit.responseModels.ViewDealsResponseModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DealsListAdapter extends ArrayAdapter<ViewDealsResponseModel.DealsEntity> {
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Resource id 0 is passed because getView inflates its own row layout and never uses the
     * ArrayAdapter default.
     */
    public DealsListAdapter(Context context, List<ViewDealsResponseModel.DealsEntity> objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public DealsListAdapter(Context context, ViewDealsResponseModel.DealsEntity[] objects) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A fresh row gets its holder attached as a tag; a recycled row already carries one from
        // when it was inflated here.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.deals_list_item, parent, false);
            viewHolder = ViewHolder.create((LinearLayout) view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image URL below is Constants.DEAL_URL followed by this entity's image path, with
        // noimage shown while loading and when the load fails.
        ViewDealsResponseModel.DealsEntity item = getItem(position);
        //noinspection ConstantConditions
        Picasso.get().load(Constants.DEAL_URL+item.getD_image()).placeholder(R.mipmap.noimage).error(R.mipmap.noimage)
                .into(viewHolder.img);
        // Concatenating with "" turns the amount into a String, so it is displayed as text.
        viewHolder.tvAmount.setText(""+item.getD_amount());
        viewHolder.tvTitle.setText(item.getD_name());
        // Returning the holder's root works for both branches, because for a recycled row the root
        // is the convertView itself.
        return viewHolder.linearLayout;
    }

    private static class ViewHolder {
        public final LinearLayout linearLayout;
        public final ImageView img;
        public final TextView tvAmount;
        public final TextView tvTitle;

        private ViewHolder(LinearLayout linearLayout, ImageView img, TextView tvAmount, TextView tvTitle) {
                this.linearLayout = linearLayout;
            this.img = img;
            this.tvAmount = tvAmount;
            this.tvTitle = tvTitle;
        }

        /**
         * The inflated row root must be a LinearLayout, since getView casts it before calling
         * this; any other root type throws ClassCastException there.
         */
        public static ViewHolder create(LinearLayout linearLayout) {
            ImageView img = linearLayout.findViewById(R.id.img);
            TextView tvAmount = linearLayout.findViewById(R.id.tvAmount);
            TextView tvTitle = linearLayout.findViewById(R.id.tvTitle);
            return new ViewHolder(linearLayout, img, tvAmount, tvTitle);
        }
    }
}
