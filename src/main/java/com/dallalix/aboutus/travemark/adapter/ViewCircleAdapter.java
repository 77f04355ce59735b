/*
 * Binds each LXQListBean of a shared list to a row showing the signed-in user's avatar and name,
 * read from SettingUtil preferences rather than from the item, plus a location and date line, a
 * short text excerpt and a picture grid. getView inflates a row once, caches its views in a
 * ViewHolder stored as the row tag, and rebinds every field on each call. Tapping the excerpt's
 * custom link opens ReleaseSituationActivity with the item, and tapping a grid cell opens
 * ShowImageByVpActvitity with the item and the tapped index. The list is kept by reference, so the
 * caller's changes appear after notifyDataSetChanged.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.travemark.activity.ReleaseSituationActivity;
import com.dallalix.aboutus.travemark.activity.ShowImageByVpActvitity;
import com.dallalix.aboutus.travemark.bean.ImageBean;
import com.dallalix.aboutus.travemark.bean.LXQListBean;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.view.CommentListView;
import com.dallalix.aboutus.travemark.view.PicGridView;
import com.dallalix.aboutus.util.DensityUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.util.UniversalHelper;
import com.dallalix.aboutus.widget.NetWorkImageView;
import com.dallalix.aboutus.widget.OverTextView;

import java.util.ArrayList;
import java.util.List;

public class ViewCircleAdapter extends BaseAdapter {
    private Context           ctx        = null;
    private TextView          more;
    private ItemCommentAdapter itemAdapter;
    private ArrayList<LXQListBean> lxqLocalList;
    private int               type;
    private int               showPage;
    private int               mWidth;
    private int count;
    private int headSize;
    /**
     * headSize is one ninth of DensityUtil.getWidth(ctx) and sizes the square avatar; for example
     * 1080 gives 120.
     */
    public ViewCircleAdapter(FragmentActivity activity, ArrayList<LXQListBean> lxqLocalList) {
        this.ctx = activity;
        this.lxqLocalList = lxqLocalList;
        headSize= DensityUtil.getWidth(ctx)/9;
    }

    @Override
    public int getCount() {
        return lxqLocalList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are never fetched through getItem; getView and the click listeners index
        // lxqLocalList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position is final so both click listeners can read lxqLocalList at that index when
        // tapped, not only at bind time.
        final LXQListBean lxqListBean=  lxqLocalList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.view_circile_trave_circle_, null);
            mWidth = ctx.getResources().getDisplayMetrics().widthPixels;
            viewHolder = new ViewHolder();
            viewHolder.trave_circle_head =(NetWorkImageView) convertView.findViewById(R.id.trave_circle_head_);
            viewHolder.circle_name = (TextView) convertView.findViewById(R.id.circle_name_);
            viewHolder.circle_duc = (TextView) convertView.findViewById(R.id.circle_duc_);
            viewHolder.circle_detail = (OverTextView) convertView.findViewById(R.id.circle_detail_);
            viewHolder.trave_head_gv = (PicGridView) convertView.findViewById(R.id.trave_head_gv_);
            viewHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time_trave_circle) ;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar size is set again on every bind, so the square headSize size holds whatever
        // the inflated layout declares.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams( headSize,headSize);
        viewHolder.trave_circle_head.setLayoutParams(params);
        // Header and name come from stored preferences, not from lxqListBean, so every row shows
        // the same avatar and name.
        String  imgHead	= SettingUtil.getInstance(ctx.getApplicationContext()).getString("header_pic");
        UniversalHelper.loadImage(imgHead, R.drawable.img_head_default,R.drawable.img_head_default,viewHolder.trave_circle_head);
        String userName= SettingUtil.getInstance(ctx.getApplicationContext()).getString("user_name");
        // Name fallback order: the stored user_name, then the stored mobile number, then the
        // placeholder "暂无昵称".
        if(StringUtill.isEmpty(userName)){
            String tel=  SettingUtil.getInstance(ctx.getApplicationContext()).getString("mobile");
            if(!StringUtill.isEmpty(tel)){
                    viewHolder.circle_name.setText(tel);
            }else{
                viewHolder.circle_name.setText("暂无昵称");
            }
        }else{
            viewHolder.circle_name.setText(userName);
        }
        viewHolder.tv_time.setVisibility(View.GONE);
        String locname="";
        // Only locName.b is used, and only when locName is non-null and b is non-empty; otherwise
        // just the date is shown.
        if(lxqListBean.locName!=null&&!StringUtill.isEmpty(lxqListBean.locName.b)){
            locname=lxqListBean.locName.b;
        }
        if(StringUtill.isEmpty(locname)){
            viewHolder.circle_duc.setText(lxqListBean.date);
        }else{
            // A name over 10 characters keeps its first 9 plus "..."; a 12-character name shows as
            // 9 characters and "...", while a name of exactly 10 is kept whole.
            if(locname.length()>10){
                 String sub=locname.substring(0, 9)+"...";
                viewHolder.circle_duc.setText(sub+"  "+lxqListBean.date);
            }else{
                viewHolder.circle_duc.setText(locname+"  "+lxqListBean.date);
            }
        }
        // Only the first TempBean's text is the excerpt; text over 45 characters is cut to 44, so
        // 45 characters show in full and 46 show as 44.
        if (lxqListBean.tempBean  != null&&lxqListBean.tempBean.size()>0) {
            if (TextUtils.isEmpty(lxqListBean.tempBean .get(0).context)) {
                viewHolder.circle_detail.setText("");
            } else {
                if(lxqListBean.tempBean .get(0).context.length()>45){
                    String substring =   lxqListBean.tempBean .get(0).context.substring(0, 44);
                    viewHolder.circle_detail.setText(substring);
                }else{
                    viewHolder.circle_detail.setText(lxqListBean.tempBean  .get(0).context);
                }
            }
            // replaceTips runs after setText, so it works on the excerpt just bound.
            viewHolder.circle_detail.replaceTips();
            viewHolder.circle_detail.setOnCustomLinkClickListener(new OverTextView.OnCustomLinkClickListener() {
                @Override
                public void onCustomLinkClick() {
                    Intent intent = new Intent(ctx,
                            ReleaseSituationActivity.class);
                    LXQListBean bean = lxqLocalList.get(position);
                    intent.putExtra("VIEW_LXQ", bean);
                    intent.putExtra("FROM_TYPE", 1001);
                    ctx.startActivity(intent);
                }
            });
        } else {
            // A recycled row must not keep the previous item's text (and its 全文 link).
            viewHolder.circle_detail.setText("");
        }
        // Only TempBeans with a non-empty pic are collected, so the grid index p counts pictures,
        // not TempBean entries.
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; lxqListBean.tempBean != null && i < lxqListBean.tempBean .size(); i++) {
            if (!StringUtill.isEmpty(lxqListBean.tempBean .get(i).pic)) {
                pics.add(lxqListBean.tempBean .get(i).pic);
            }
        }
        // A new TCgvAdapter is built on every bind, so a recycled row never shows the previous
        // item's pictures.
        TCgvAdapter gvAdapter = new TCgvAdapter(ctx, viewHolder.trave_head_gv);
        gvAdapter.setItemList(pics);
        viewHolder.trave_head_gv.setAdapter(gvAdapter);
        List<TempBean> tempBean = lxqListBean.tempBean ;
        viewHolder.trave_head_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                Intent intent = new Intent(ctx, ShowImageByVpActvitity.class);
                // The whole bean is sent along with the tapped index, so the viewer receives the
                // item's full data and the index p within the collected pictures.
                intent.putExtra("PIC_LIST", lxqLocalList.get(position));
                intent.putExtra("SEL_PIC_LIST",p);
                ctx.startActivity(intent);
            }
        });
        return convertView;
    }

    private ArrayList<ImageBean> getList() {
        ArrayList<ImageBean> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ImageBean bean = new ImageBean();
            list.add(bean);
        }
        return list;
    }

    /**
     * Holds the views looked up once at inflation; it is stored as the row tag and read back when
     * convertView is recycled.
     */
    class ViewHolder {
        NetWorkImageView trave_circle_head;
        TextView circle_name;
        TextView circle_duc;
        OverTextView circle_detail;
        PicGridView trave_head_gv;
        TextView header_item_txt_fav_count;
        TextView item_show_more;
        CommentListView item_lv_comment;
        TextView tv_time;
    }

}
