/*
 * Searches the server for a route by its route number and shows the result in a checkable list.
 * After the user confirms, it fetches that route's details and returns them to the hosting
 * activity as its result. While typing, the header button switches between a search label and a
 * cancel label, and that label decides what a tap on the button does. getMyRoute stores the route
 * it finds in orders. Confirming a checked route copies its start date and name into setOutDate
 * and routeName, and the detail request's success handler writes these into the returned note
 * before finishing the activity.
 */
package com.dallalix.aboutus.travemark.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.travemark.adapter.ItemSearchTravelAdapter;
import com.dallalix.aboutus.travemark.bean.MyOrderBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.travemark.utils.DateUtil;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.widget.CustomDialog;
import com.dallalix.aboutus.widget.CustomProgressDialog;
import com.dallalix.aboutus.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchTravelFragment extends Fragment implements View.OnClickListener {

    private static SearchTravelFragment instance;

    private ItemSearchTravelAdapter adapter;

    private NetWorkUtill netWorkUtill;

    View view = null;
    private CitsApplication application;
    /**
     * 标题搜索栏
     */
    private LinearLayout search_ok_ll;

    private RelativeLayout search_title_rl;
    /**
     * 搜索显示
     */
    private LinearLayout search_ll;
    private TextView search_ok_txt;
    private ImageView search_iv_cancle;
    private EditText search_ed;
    private View title_search_;
    private TextView tvSearch;
    private Button btn_ok;
    private ListView lv;

    /**
     * Holds the current search result. getMyRoute replaces it with the single returned route, and
     * the text watcher empties it when the box is cleared. Checked positions from the adapter are
     * used as indexes into this list.
     */
    private ArrayList<MyOrderBean> orders = new ArrayList<MyOrderBean>();
    ArrayList<MyOrderBean> orderSearchResult = new ArrayList<MyOrderBean>();
    private Gson gson;
    private CustomProgressDialog progressDialog;
    /**
     * Set when the user confirms a checked route and read later by the details callback. When it
     * is empty, that callback builds the day dates from today.
     */
    private String setOutDate;
    private String routeName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without a parent. The dialog, application, network helper and Gson
        // are created before initTitle and initView because the click handlers and requests rely
        // on them.
        view = View.inflate(getActivity(), R.layout.fragment_search_travel, null);
        progressDialog = CustomProgressDialog.createDialog(getActivity());
        application = (CitsApplication) getActivity().getApplication();
        netWorkUtill = new NetWorkUtill();
        gson = new Gson();
        initTitle();
        initView();
        return view;

    }

    private void initTitle() {
        search_ll = (LinearLayout) view.findViewById(R.id.search_ll);
        search_title_rl = (RelativeLayout) view.findViewById(R.id.search_title_rl);
        search_ed = (EditText) view.findViewById(R.id.search_ed);
        search_ok_ll = (LinearLayout) view.findViewById(R.id.search_ok_ll);
        title_search_ = view.findViewById(R.id.title_search_);
        search_ok_txt = (TextView) view.findViewById(R.id.search_ok_txt);
        search_iv_cancle = (ImageView) view.findViewById(R.id.search_iv_cancle);
        btn_ok = (Button) view.findViewById(R.id.myorder_ok_);
        btn_ok.setOnClickListener(this);
        search_iv_cancle.setOnClickListener(this);
        search_title_rl.setOnClickListener(this);
        search_ok_ll.setOnClickListener(this);
        // The watcher switches search_ok_txt between the search and cancel labels, and onClick
        // reads that label to decide what a header tap does.
        search_ed.addTextChangedListener(new EditChangedListener());
        tvSearch = (TextView) view.findViewById(R.id.tv_search_text_routeId);
        tvSearch.setText("请输入线路编号");
        search_ed.setHint("请输入线路编号");
    }

    private void initView() {
        lv = (ListView) view.findViewById(R.id.search_action_lv);
        //给lv设置adapter
        adapter = new ItemSearchTravelAdapter(getActivity());
        lv.setAdapter(adapter);
    }

    public static
    SearchTravelFragment getInstance() {

        // Always builds a new fragment. It never reuses the one already held in instance.
        instance = new SearchTravelFragment();
        return instance;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_title_rl:
                //搜索布局隐藏
                search_ll.setVisibility(View.GONE);
                //搜索栏显示
                title_search_.setVisibility(View.VISIBLE);
                break;
            case R.id.search_ok_ll:
                // EditChangedListener sets this label. When the box is empty the label reads
                // cancel, so a tap closes the search bar and restores the search layout. Otherwise
                // the tap sends the typed text as the route number.
                if (search_ok_txt.getText().toString().trim().equals("取消")) {
                    search_ll.setVisibility(View.VISIBLE);
                    title_search_.setVisibility(View.GONE);
                } else {

                    getMyRoute(search_ed.getText().toString());
                }
                break;
            case R.id.search_iv_cancle:
                //清空edittext
                search_ed.setText("");
                break;
            case R.id.myorder_ok_:  //关联选中的线路
                // Walks the adapter's check flags. For each checked position it records that
                // route's start date and name for the details callback and opens the confirmation
                // dialog.
                for (int i = 0; i < adapter.getCheckItem().size(); i++) {
                    if (adapter.getCheckItem().get(i)) {
                        setOutDate = orders.get(i).startDate;
                        routeName = orders.get(i).routeName;
                        CustomDialog orderDialog = getAssociateOrderDialog();
                        orderDialog.show();
                    }

                }
                break;
            default:
                break;
        }

    }

    /**
     * Requests the main route info for routeId. The body map is serialized to JSON and encrypted
     * with AppDESUtil, and a token is derived from that ciphertext and the API id. The header JSON
     * carries the user, site, API id, device id and token, and both strings are posted as form
     * parameters. The reply is parsed into MyOrderBean with action code 0.
     */
    public void getMyRoute(String routeId) {
        // Without a network only a toast is shown, and no dialog or request is started.
        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            CustomToast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every callback path dismisses this dialog. The null checks there cover the case where
        // onDestroy has already cleared it.
        progressDialog.show();

        HashMap<String, String> bodyHashMap = new HashMap<String, String>();
        bodyHashMap.put("routeId", routeId);
        //请求体字符串
        String body = gson.toJson(bodyHashMap);
        LogUtil.log("通知消息body" + body);
        //请求体字符串的密文

        String requestBody = AppDESUtil.encrypt(body);

        //token字符串
        String token = application.getToken(requestBody, "getMainRouteInfo");
        //请求头对象
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("user", CitsConstants.INTERFACE_USER);
        headerMap.put("site", "www.travel-site.example");
        headerMap.put("apiId", "getMainRouteInfo");
        headerMap.put("deviceId", application.getDeviceId_2());
        headerMap.put("token", token);
        //请求头字符串
        String requestHeader = gson.toJson(headerMap);

        RequestParams params = new RequestParams();
        params.add("requestBody", requestBody);
        params.add("requestHeader", requestHeader);

        new NetWorkUtill().getNetWorkData(params, "getMainRouteInfo", token, new MyReceiveDataListener() {

            @Override
            public void onSuccess(int action, String msgId, String msgBody, Object data) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The screen may have been left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                // A msgId of "1" marks success. The single returned route then replaces the list,
                // so after a successful search orders holds exactly that one entry.
                if ("1".equals(msgId)) {

                    MyOrderBean orderBean = (MyOrderBean) data;
                    orders.clear();
                    orders.add(orderBean);
                    adapter.setNewData(orders);
                    adapter.notifyDataSetChanged();

                } else {
                    CustomToast.makeText(getActivity(), "获取线路信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Uses the application context for the toast, so this handler does not call
                // getActivity the way onSuccess does.
                CustomToast.makeText(CitsApplication.getInstance(), "获取线路信息失败", Toast.LENGTH_SHORT).show();
            }
        }, Constant.URL, 0, MyOrderBean.class);
    }

    /**
     * Requests the full route detail with the same encrypt, token and header steps as getMyRoute,
     * adding searchType to the body. The reply is parsed into YjNoteBean with action code 107,
     * which the success handler checks.
     */
    public void getMyRouteDetails(String routeId,String searchType) {
        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            CustomToast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        HashMap<String, String> bodyHashMap = new HashMap<String, String>();
        bodyHashMap.put("routeId", routeId);
        bodyHashMap.put("searchType",searchType);
        //请求体字符串
        String body = gson.toJson(bodyHashMap);
        LogUtil.log("通知消息body" + body);
        //请求体字符串的密文

        String requestBody = AppDESUtil.encrypt(body);

        //token字符串
        String token = application.getToken(requestBody, "getRouteDetialById");
        //请求头对象
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("user", CitsConstants.INTERFACE_USER);
        headerMap.put("site", "www.travel-site.example");
        headerMap.put("apiId", "getRouteDetialById");
        headerMap.put("deviceId", application.getDeviceId_2());
        headerMap.put("token", token);
        //请求头字符串
        String requestHeader = gson.toJson(headerMap);

        RequestParams params = new RequestParams();
        params.add("requestBody", requestBody);
        params.add("requestHeader", requestHeader);

        new NetWorkUtill().getNetWorkData(params, "getRouteDetialById", token, new MyReceiveDataListener() {

            @Override
            public void onSuccess(int action, String msgId, String msgBody, Object data) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (getActivity() == null) {
                    return;
                }

                // Acts only on action 107, the code passed with this request. Any other action, or
                // a msgId other than "1", leaves the screen open with no message.
                if (action == 107) {

                    if ("1".equals(msgId)) {
                        Intent intent = new Intent();
                        YjNoteBean yjNoteBean=(YjNoteBean) data;
                        // The route name saved at confirmation goes into the note's order field.
                        yjNoteBean.order=routeName;
                        // Dates are filled only when the trip list has entries. With no saved
                        // start date, each day i gets a date that DateUtil builds from the current
                        // date and i, so a three-day trip gets three dates counted from today.
                        // With a start date, only the first day is set, to that date.
                        if (yjNoteBean.routeTripList!=null&&yjNoteBean.routeTripList.size()>0){
                            if (StringUtill.isEmpty(setOutDate)){
                                yjNoteBean.routeTripList.get(0).date= DateUtil.getCurrentDate();
                                for (int i=0;i<yjNoteBean.routeTripList.size();i++){
                                    yjNoteBean.routeTripList.get(i).date=DateUtil.getDate(DateUtil.getAfterDay(DateUtil.getCalendar(DateUtil.getCurrentDate()),i));
                                }
                            }else{
                                yjNoteBean.routeTripList.get(0).date=setOutDate;
                            }

                        }
                        // data is the same object as yjNoteBean, so the changes above travel in
                        // the extra. The calling activity receives result code 101 and extra key
                        // yj_order before this one finishes.
                        intent.putExtra("yj_order", (YjNoteBean) data);
                        getActivity().setResult(101, intent);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFail(int code) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                CustomToast.makeText(CitsApplication.getInstance(), "网络异常", Toast.LENGTH_SHORT).show();

            }
        }, Constant.URL, 107, YjNoteBean.class);
    }

    private int checkPos = -1;

    public void setPosition(int i) {
        checkPos = i;
    }

    /**
     * EditText监听器
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text switches the header button to search and shows the clear icon. An empty box
            // switches it to cancel, empties orders and refreshes the list so old results
            // disappear.
            if (s.toString().length() > 0) {
                //显示搜索
                search_ok_txt.setText("搜索");

                search_iv_cancle.setVisibility(View.VISIBLE);

            } else {
                //显示取消
                search_ok_txt.setText("取消");
                orders.clear();
                adapter.setNewData(orders);
                adapter.notifyDataSetChanged();
                search_iv_cancle.setVisibility(View.GONE);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * 确认关联订单对话框
     */
    private CustomDialog getAssociateOrderDialog() {
        // Builds the confirmation dialog. Cancel only dismisses it. Confirm dismisses it and calls
        // getMyRouteDetails for each checked route, sending an empty searchType when the route has
        // none.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setTitle(getActivity().getString(R.string.confirm_relevance_order)).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                for (int i = 0; i < adapter.getCheckItem().size(); i++) {
                    if (adapter.getCheckItem().get(i)) {
                        getMyRouteDetails(orders.get(i).routeId,orders.get(i).searchType==null?"":orders.get(i).searchType);

                    }

                }

            }
        });
        return customBuilder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and cleared here so that a network callback arriving later skips its dismiss
        // through the null check.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
