/*
 * Shows one row per DayBean of a multi-day itinerary: a day label, a date, a route strip parsed
 * from travel_city, and a nested list of PlaceBeans handled by YjPubDayAdapter. Day 0's date
 * defaults to today and can be changed through the activity's date popup, and every later day's
 * date is recomputed from day 0's date plus the row index on each bind. A footer in each nested
 * list inserts a new day after that row. The delete icon stores its index in curPosition and opens
 * one shared confirm dialog, which removes that day. Click handlers cast the context to
 * YjPublishActivity, so the adapter must be hosted by one.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.travemark.activity.YjPublishActivity;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.utils.DateUtil;
import com.dallalix.aboutus.travemark.utils.NumberText;
import com.dallalix.aboutus.util.DensityUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.widget.CustomDialog;
import com.dallalix.aboutus.widget.NoSlidingListView;

import java.util.ArrayList;
import java.util.Calendar;

public class YjPubAdapter extends MyBaseAdapter<DayBean> {
    private Activity ctx;
    private boolean isShow;
    /**
     * Read on every bind, so a change applies to all rows at the next notifyDataSetChanged.
     */
    public void setIsShow(boolean isShow){
        this.isShow = isShow;
    }
    public YjPubAdapter(Activity context) {
        super(context);
        ctx = context;
        // The dialog is built once and shared by all rows; which day it deletes depends on
        // curPosition.
        dialog = getDialog();
        numberText = NumberText.getInstance(NumberText.Lang.ChineseSimplified);
    }
    private int dayCount;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_yj_pub, null);
            // The footer is added to the nested list only here, once per inflated row, so a
            // recycled row never gets a second footer.
            holder = new ViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are rebound on every bind because a recycled holder would otherwise act on its
        // earlier position.
        holder.setPosition(position);
        DayBean itemBean = getItem(position);
        dayCount = getItemList().size();
        // The last row, which is also the only row when there is one day, passes true and so
        // always hides the add-day button; other rows follow their own isHideAddDay flag together
        // with isShow.
        if (position == dayCount - 1) {
            holder.setVisible(isShow, true);
        } else if (position == 0 && getItemList().size() == 1) {
            holder.setVisible(isShow, true);
        } else {
            holder.setVisible(isShow, itemBean.isHideAddDay);
        }

        // A single remaining day cannot be deleted, so its delete icon is hidden.
        if (position == 0 && getItemList().size() == 1) {
            holder.img_del.setVisibility(View.GONE);
        } else {
            holder.img_del.setVisibility(View.VISIBLE);
        }
        // Shows position + 1 in NumberText's Simplified Chinese form between 第 and 天, so index 0
        // is day one.
        holder.tv_day.setText("第" + numberText.getText(position + 1) + "天");
        // Later days need day 0's date as a hyphen-separated year-month-day string; binding
        // position 0 fills it with today's date when empty.
        if (position == 0 && StringUtill.isEmpty(itemBean.date)) {

            itemBean.date = DateUtil.getCurrentDate();
        } else if (position != 0) {
            String[] dateParts = getItemList().get(0).date.split("-");
            int year = Integer.valueOf(dateParts[0]);
            int month = Integer.valueOf(dateParts[1]);
            int date = Integer.valueOf(dateParts[2]);
            Calendar cl = setCalendar(year, month, date);
            // Dates are derived from the index and not stored independently, so inserting or
            // deleting a day shifts every later date on the next bind.
            itemBean.date = getDate(getAfterDay(cl, position));
        }
        holder.tv_date.setText(itemBean.date);
        holder.tv_date.setVisibility(View.VISIBLE);
        // Only day 0 shows the arrow and opens the date popup; other rows clear the listener so a
        // recycled row does not keep it.
        if (position == 0) {
            holder.imgRight.setVisibility(View.VISIBLE);
            holder.rlDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((YjPublishActivity) context).initDatePop(v);
                }
            });
        } else {
            holder.imgRight.setVisibility(View.GONE);
            holder.rlDay.setOnClickListener(null);
        }
        // The click only records this row's index and shows the dialog; the dialog's confirm
        // button performs the removal.
        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0 && getItemList().size() == 1) {
                } else {
                    curPosition = position;
                    dialog.show();
                }
            }
        });

        // Both route views are hidden first and shown again only for a non-empty travel_city, so a
        // recycled row never keeps the previous route.
        holder.ll_from_to.setVisibility(View.GONE);
        holder.hsv.setVisibility(View.GONE);
        if (!StringUtill.isEmpty(itemBean.travel_city)) {
            holder.ll_from_to.removeAllViews();
            String travelInfo = itemBean.travel_city;
            String[] travelPlace = null;
            String[] travelTypes = null;
            if (!StringUtill.isEmpty(travelInfo)) {
                // travel_city joins places with mode codes. For "AFJBQCC" the codes become "-" and
                // the split gives places A, B, C. Replacing each place in the original with "-"
                // leaves "-FJ-QC-", which splits into "", FJ, QC because split drops trailing
                // empties. So travelTypes[i + 1] is the mode between place i and place i + 1.
                travelInfo = travelInfo.replace("FJ", "-").replace("QC", "-").replace("LC",
                        "-").replace("HC", "-").replace("DC",
                        "-");
                travelPlace = travelInfo.split("-");
                String allPlaces = itemBean.travel_city;
                for (int j = 0; j < travelPlace.length; j++) {
                    if (allPlaces.contains(travelPlace[j])) {
                        allPlaces = allPlaces.replace(travelPlace[j], "-");
                    }
                }
                travelTypes = allPlaces.split("-");
            }

            for (int i = 0; i < travelPlace.length; i++) {
                TextView tvFrom = new TextView(context);
                tvFrom.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvFrom.setText(travelPlace[i]);
                if (i == 0)
                    tvFrom.setPadding(0, 0, DensityUtil.dip2px(context, 10), 0);
                else
                    tvFrom.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px
                            (context, 10), 0);
                tvFrom.setTextSize(14);
                tvFrom.setTextColor(context.getResources().getColor(R.color.yj_text_time));
                holder.ll_from_to.addView(tvFrom);
                // No icon follows the last place: with three types, i = 2 meets i >= 2 and skips.
                if (i >= travelTypes.length - 1) continue;
                ImageView imgType = new ImageView(context);
                LinearLayout.LayoutParams imgTypeParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                .WRAP_CONTENT);
                imgType.setLayoutParams(imgTypeParams);
                // Each code maps to its own drawable; an unknown code still adds an empty
                // ImageView.
                if ("FJ".equals(travelTypes[i + 1])) {
                    imgType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fj))
                    ;
                } else if ("QC".equals(travelTypes[i + 1])) {
                    imgType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_qc))
                    ;
                } else if ("LC".equals(travelTypes[i + 1])) {
                    imgType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lc))
                    ;
                } else if ("HC".equals(travelTypes[i + 1])) {
                    imgType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hc))
                    ;
                } else if ("DC".equals(travelTypes[i + 1])) {
                    imgType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dc))
                    ;
                }
                holder.ll_from_to.addView(imgType);
            }
            holder.ll_from_to.setVisibility(View.VISIBLE);
            holder.hsv.setVisibility(View.VISIBLE);
        }
        // A new nested adapter is built on every bind with this day's index and freshly computed
        // date.
        YjPubDayAdapter yjPubDayAdapter = new YjPubDayAdapter(context, position, itemBean.date);
        // A day without places gets one empty PlaceBean written back into the bean, so the nested
        // list always has at least one row.
        if (itemBean.cityList == null) {
            itemBean.cityList = new ArrayList<PlaceBean>();
            PlaceBean placeBean = new PlaceBean();
            itemBean.cityList.add(placeBean);
        }
        yjPubDayAdapter.setItemList(itemBean.cityList);
        holder.listView.setAdapter(yjPubDayAdapter);
        // The day index stored here is what the add-place footer reads when clicked.
        holder.listView.setTag(position);
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.img_del_item_yj)
        ImageView img_del;
        @ViewInject(R.id.img_right_item_yj)
        ImageView imgRight;
        @ViewInject(R.id.rl_day_num)
        RelativeLayout rlDay;
        @ViewInject(R.id.tv_date_item_yj)
        TextView tv_date;
        @ViewInject(R.id.ll_from_to)
        LinearLayout ll_from_to;
        @ViewInject(R.id.tv_day_item_yj)
        TextView tv_day;
        @ViewInject(R.id.lv_place_item_day)
        NoSlidingListView listView;
        View foot;
        @ViewInject(R.id.hsv_yj_pub)
        HorizontalScrollView hsv;
        TextView tvAddDay;

        public ViewHolder(View view, int position) {
            // ViewUtils.inject fills the @ViewInject fields from the row view, so listView exists
            // before the footer is attached to it.
            ViewUtils.inject(this, view);
            foot = View.inflate(context, R.layout.item_lv_place_yj_pub_null, null);
            addItem = (RelativeLayout) foot.findViewById(R.id.rl_add_place);
            tvAddDay = (TextView) foot.findViewById(R.id.tv_add_day_order);
            listView.addFooterView(foot);
        }

        private RelativeLayout addItem;

        public void setVisible(boolean isShow, boolean isHideAddDay) {
            if (tvAddDay != null) {
                // The button shows only when isShow is true and the row is not flagged to hide it.
                if (isShow && !isHideAddDay) {// 当增加天数的控制按钮显示，并且隐藏的标志位为false时显示增加天数的控制
                    tvAddDay.setVisibility(View.VISIBLE);
                }
                else {// 如果不成立则将增加天数的控制隐藏
                    tvAddDay.setVisibility(View.GONE);
                }
            }

        }

        public void setPosition(final int pos) {
            tvAddDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DayBean dayBean = new DayBean();
                    // The new day goes right after the clicked row; later rows then get new
                    // indexes and dates on refresh.
                    getItemList().add(pos + 1, dayBean);
                    YjPubAdapter.this.notifyDataSetChanged();
                }
            });
            addItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The day index comes from the nested list's tag, set on each bind, so it
                    // follows the row's current position; -1 is passed to selAdds as the second
                    // argument.
                    Integer dayPosition = (Integer) listView.getTag();
                    ((YjPublishActivity) ctx).selAdds(dayPosition, -1);
                }
            });
        }
    }


    private CustomDialog dialog;

    private CustomDialog getDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setTitle("确定要删除这一天的内容吗?").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // Removes the day at curPosition only when getItem returns non-null, marks the
            // activity as modified, then refreshes in every case.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (getItem(curPosition) != null) {
                    getItemList().remove(curPosition);
                    YjPublishActivity.isModify = true;
                }
                notifyDataSetChanged();
            }
        });
        return customBuilder.create();
    }

    public Calendar setCalendar(int year, int month, int date) {
        Calendar cl = Calendar.getInstance();
        // Calendar months are 0-based, so month 3 from the string is stored as 2.
        cl.set(year, month - 1, date);
        return cl;
    }

    /**
     * 获取指定日期之后若干天的日期
     *
     * @param cl
     * @param days
     * @return
     */
    private Calendar getAfterDay(Calendar cl, int days) {
        // Mutates and returns the same Calendar. Setting DATE past the month's end rolls over
        // because Calendar is lenient by default: the 30th plus 2 in a 31-day month becomes the
        // 1st of the next month.
        int day = cl.get(Calendar.DATE);
        cl.set(Calendar.DATE, day + days);
        return cl;
    }

    private int curPosition;

    public String getDate(Calendar cl) {
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;
        int day = cl.get(Calendar.DATE);
        String str_month;
        // Month and day are zero-padded to two digits when below 10, so month 3 and day 7 give
        // "-03-07"; the year is not padded.
        if (month / 10 == 0) {
            str_month = 0 + "" + month;
        } else {
            str_month = month + "";
        }
        String str_time;
        if (day / 10 == 0) {
            str_time = year + "-" + str_month + "-" + 0 + "" + day;
        } else {
            str_time = year + "-" + str_month + "-" + day + "";
        }
        return str_time;
    }

    private NumberText numberText;
}
