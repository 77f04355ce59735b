/*
 * Lists currencies with a flag, a description and an amount equal to the bean's hl rate times a
 * shared base value set through setNum. Every row uses the same num. refreshlist swaps in a new
 * list and redraws. Tapping a row's upicon hands the bean, its position and the converted amount
 * to the Upload callback supplied by the owner.
 */
package com.dallalix.aboutus.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.bean.Currencybean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Exchangerateadapter extends BaseAdapter {
    public Context context;
    public Upload upload;
    public ArrayList<Currencybean> currencybeans;

    public double num;

    public Exchangerateadapter(Context context, ArrayList<Currencybean> currencybeans, Upload upload) {
        this.context = context;
        this.currencybeans = currencybeans;
        this.upload = upload;
    }

    /**
     * Does not redraw by itself, so rows show the new amount only after a later
     * notifyDataSetChanged or refreshlist.
     */
    public void setNum(double num) {
        this.num = num;
    }

    public void refreshlist(ArrayList<Currencybean> currencybeans) {
        this.currencybeans = currencybeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return currencybeans.size();
    }

    @Override
    public Object getItem(int position) {

        return currencybeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Viewholder holder;
        if (view == null) {
            holder = new Viewholder();
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_exchangerate, null);
            holder.countryflag = (ImageView) view.findViewById(R.id.countryflag);
            holder.show_num = (TextView) view.findViewById(R.id.show_num);
            holder.top_descript = (TextView) view
                    .findViewById(R.id.top_descript);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }
        final Currencybean currencybean = currencybeans.get(position);
        holder.countryflag.setImageBitmap(BitmapFactory.decodeResource(
                context.getResources(), currencybean.picid));
        // The amount always has four decimals: with hl 6.5 and num 100 the row shows "650.0000",
        // and while num is still 0 every row shows "0.0000".
        DecimalFormat df = new DecimalFormat("0.0000");
        holder.show_num.setText(df.format(currencybean.hl * num));
        holder.top_descript.setText(currencybean.descript);
        holder.top_descript.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        // Asking the parent not to intercept lets the scrolling description take vertical drags
        // inside the list. Returning false still lets the TextView's own movement method handle
        // the event.
        holder.top_descript.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        view.findViewById(R.id.upicon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upload.upload(currencybean, position,num * currencybean.hl);
            }
        });
        return view;
    }

    /**
     * Implemented by the owner of the list to receive a tapped row; num here is already multiplied
     * by that row's rate, not the shared base value.
     */
    public interface Upload {
        void upload(Currencybean currencybean, int position, double num);
    }

    class Viewholder {
        public ImageView countryflag;
        public TextView hlfh;
        public TextView top_descript;
        public TextView show_num;
    }
}
