/*
 * Lists the signed-in user's orders, lets the user pick one, and after confirmation fetches that
 * order's route and returns it to the host activity as the result. onCreateView reads the linked
 * order_id and route_id from the host's intent, builds the list, then calls getMyOrders. The reply
 * fills the shared orders list, pre-checks matching rows and hands the list to
 * RelevanceOrderActivity. The confirm button reads the checked rows, and any choice that differs
 * from the existing link goes through a dialog to getMyRoute.
 */
package com.dallalix.aboutus.travemark.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.travemark.activity.RelevanceOrderActivity;
import com.dallalix.aboutus.travemark.adapter.ItemMyOrderAdapter;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.MyOrderBean;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.travemark.response.MyOrderResponse;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.widget.CustomDialog;
import com.dallalix.aboutus.widget.CustomProgressDialog;
import com.dallalix.aboutus.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderFragment extends Fragment implements View.OnClickListener {
    private Gson gson;
    private static MyOrderFragment instance;
    private View view;
    private Button myorder_ok;
    private ListView myorder_lv;
    private ItemMyOrderAdapter adapter;
    private CitsApplication application;
    private NetWorkUtill netWorkUtill;
    View foot;
    private CustomProgressDialog progressDialog;
    private LinearLayout emptyView;
    /**
     * Row index i in the adapter's check map refers to orders.get(i), so this list and the
     * adapter's list must always be replaced together.
     */
    private ArrayList<MyOrderBean> orders=new ArrayList<MyOrderBean>();
    /**
     * Set from the checked order in onClick and in the dialog, then read inside getMyRoute's
     * reply; the routeId field is written by onClick, but getMyRoute uses its own parameter of the
     * same name.
     */
    private String selectedOrder,orderId,routeId,routeName,setOutDate;
    private String selectedRouteId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view=View.inflate(getActivity(), R.layout.fragment_my_order, null);
        application= (CitsApplication) getActivity().getApplication();
        netWorkUtill=new NetWorkUtill();
        gson=new Gson();
        // Either may be null or empty when nothing is linked yet; selectedOrder wins over
        // selectedRouteId both when pre-checking rows and in onClick.
        selectedOrder= getActivity().getIntent().getStringExtra("order_id");
        selectedRouteId=getActivity().getIntent().getStringExtra("route_id");
        initView();
        getMyOrders();
        return view;
    }

    private void initView(){
    	emptyView = (LinearLayout) view.findViewById(R.id.ll_empty_myorder);
        progressDialog = CustomProgressDialog.createDialog(getActivity());
        myorder_ok=(Button)view.findViewById(R.id.myorder_ok);
        // Stays hidden until a reply brings at least one order.
        myorder_ok.setVisibility(View.GONE);
        myorder_ok.setOnClickListener(this);
        myorder_lv=(ListView)view.findViewById(R.id.myorder_lv);
        adapter=new ItemMyOrderAdapter(getActivity());
        myorder_lv.setEmptyView(emptyView);  //设置显示的空view
        myorder_lv.setAdapter(adapter);
    }

    /**
     * Creates a new fragment on every call and stores it in the static field, replacing the
     * previous one.
     */
    public static MyOrderFragment getInstance() {
        instance = new MyOrderFragment();
        return instance;
    }

    /**
     * 获取所有的订单
     */
    public void getMyOrders(){
        // With no network only a toast appears; no request is sent and the progress dialog is
        // never shown.
        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            CustomToast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
			HashMap<String, String> bodyHashMap = new HashMap<String, String>();
			bodyHashMap.put("loginId", SettingUtil.getInstance(getActivity())
					.getString("loginId"));
			String body = gson.toJson(bodyHashMap);
			LogUtil.log("通知消息body" + body);
			// The token is computed over the encrypted body together with the API id, so it can
			// only be taken after encryption; the same token goes into the header and into the
			// network call.
			String requestBody = AppDESUtil.encrypt(body);
			String token = application.getToken(requestBody, "getMyOrderByLoginid");
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("user", CitsConstants.INTERFACE_USER);
			headerMap.put("site", "www.travel.example");
			headerMap.put("apiId", "getMyOrderByLoginid");
			headerMap.put("deviceId", application.getDeviceId_2());
			headerMap.put("token", token);
			String requestHeader = gson.toJson(headerMap);
			RequestParams params = new RequestParams();
			params.add("requestBody", requestBody);
			params.add("requestHeader", requestHeader);
			// 106 is the action code passed with this request.
			new NetWorkUtill().getArrayNetWorkData(params, "getMyOrderByLoginid", token,
					new MyReceiveDataListener() {

						@Override
						public void onSuccess(int action, String msgId,
								String msgBody, Object data) {
							// The dialog is dismissed before the detached check, so it never stays
							// on screen after a late reply.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// The screen may have been left before the reply came.
							if (getActivity() == null) {
								return;
							}
							//106获取我的订单
							if ("1".equals(msgId)) {
								MyOrderResponse response = (MyOrderResponse) data;
								// Clearing first means a null responseBody leaves an empty list
								// rather than stale orders.
								orders.clear();
								if(response.responseBody!=null){
									orders.addAll(response.responseBody);
								}
								
								if(response.responseBody!=null && response.responseBody.size()>0){
									myorder_ok.setVisibility(View.VISIBLE);
								}else{
									CustomToast.makeText(getActivity(), "您近三个月内没有订单", Toast.LENGTH_SHORT).show();
								}
								((RelevanceOrderActivity)getActivity()).setMyOrders(orders);
								adapter.setItemList(orders);
								// Example: given orders A(route R1), B(route R1), C(route R2),
								// with no order_id passed and route_id R1, rows 0 and 1 both end
								// up checked.
								if(!StringUtill.isEmpty(selectedOrder)){
									//选中订单将其勾选
									for(int i=0;i<orders.size();i++){
										if(selectedOrder.equals(orders.get(i).order_id)){
											adapter.getCheckItem().put(i, true);
										}
									}
								}else if(!StringUtill.isEmpty(selectedRouteId)){
									//选中路线将该路线所属订单勾选
									for(int i=0;i<orders.size();i++){
										if(selectedRouteId.equals(orders.get(i).routeId)){
											adapter.getCheckItem().put(i, true);
										}
									}
								}
								// Needed because the check map was changed after setItemList.
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFail(int code) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// Uses the application instance instead of getActivity(), so the toast
							// still works after the fragment is detached.
							CustomToast.makeText(CitsApplication.getInstance(),
									"网络异常" , Toast.LENGTH_SHORT).show();

						}
					}, Constant.URL, 106, MyOrderResponse.class);		
        }
	}
    
    /**
     * Callers must set orderId, routeName and setOutDate before calling, because the reply copies
     * them into the returned bean.
     */
    public void getMyRoute(final String routeId){
        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            CustomToast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
			HashMap<String, String> bodyHashMap = new HashMap<String, String>();
			bodyHashMap.put("routeId",routeId);
			String body = gson.toJson(bodyHashMap);
			LogUtil.log("通知消息body" + body);
			String requestBody = AppDESUtil.encrypt(body);
			String token = application.getToken(requestBody, "getRouteDetialById");
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("user", CitsConstants.INTERFACE_USER);
			headerMap.put("site", "www.travel.example");
			headerMap.put("apiId", "getRouteDetialById");
			headerMap.put("deviceId", application.getDeviceId_2());
			headerMap.put("token", token);
			String requestHeader = gson.toJson(headerMap);
			RequestParams params = new RequestParams();
			params.add("requestBody", requestBody);
			params.add("requestHeader", requestHeader);
			new NetWorkUtill().getNetWorkData(params, "getRouteDetialById", token,
					new MyReceiveDataListener() {

						@Override
						public void onSuccess(int action, String msgId,
								String msgBody, Object data) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							if (getActivity() == null) {
								return;
							}
							// Only action 107 with msgId "1" returns a result; any other reply
							// just dismisses the progress dialog.
							if (action==107) {
								if ("1".equals(msgId)) {
									Intent intent = new Intent();
									YjNoteBean yjNoteBean=(YjNoteBean) data;
									yjNoteBean.order=routeName;
									yjNoteBean.orderId=orderId;
									yjNoteBean.routeId=routeId;
									yjNoteBean.date=setOutDate;
									// Only the first day receives the departure date.
									if(yjNoteBean.routeTripList.size()>0){
										yjNoteBean.routeTripList.get(0).date=setOutDate;
									}
									for(int i=0;i<yjNoteBean.routeTripList.size();i++){//第一层循环是天数，第二层是城市
										DayBean dayBean=yjNoteBean.routeTripList.get(i);
										for(int j=0;j<dayBean.cityList.size();j++){
											PlaceBean placeBean=yjNoteBean.routeTripList.get(i).cityList.get(j);
											// Cities without tempBeans get one placeholder whose
											// dayInfo is the 1-based day number, e.g. a city on
											// day index 2 gets "3".
											if(placeBean.tempBeans==null){
												placeBean.tempBeans=new ArrayList<TempBean>();
												TempBean temp=new TempBean ();
												temp.dayInfo=""+(i+1);
												placeBean.tempBeans.add(temp);
											}
										}
									}
									// data and yjNoteBean are the same object, so the edits made
									// above are included in the extra.
									intent.putExtra("yj_order", (YjNoteBean) data);
									// Result code 101 is what the host receives when the route was
									// fetched; the two early finish() calls in onClick set no
									// result.
									getActivity().setResult(101,intent);
									getActivity().finish();
								}
							}
							
							
						}

						@Override
						public void onFail(int code) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							CustomToast.makeText(CitsApplication.getInstance(),
									"网络异常" , Toast.LENGTH_SHORT).show();

						}
					}, Constant.URL, 107, YjNoteBean.class);			
        }
	
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myorder_ok:
			// Each checked row is handled in turn and overwrites the four fields with that row's
			// values.
			for(int i=0;i<adapter.getCheckItem().size();i++){
				if(adapter.getCheckItem().get(i)){
						orderId=orders.get(i).order_id;
						setOutDate=orders.get(i).startDate;
						routeName=orders.get(i).routeName;
						routeId=orders.get(i).routeId;
						if(!StringUtill.isEmpty(selectedOrder)&&selectedOrder.equals(orderId)){//如果点击的订单是已经关联的订单，不需再获取路线
							getActivity().finish();
						}else if(StringUtill.isEmpty(selectedOrder)&&!StringUtill.isEmpty(selectedRouteId)&&selectedRouteId.equals(routeId)){
						    getActivity().finish();
						}else{
							CustomDialog orderDialog=getAssociateOrderDialog();
							orderDialog.show();
						}
				}
			}
			break;
		default:
			break;
		}
	}
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Setting the field to null makes the reply callbacks skip dismissal if a reply
	        // arrives after destruction.
	        if (progressDialog != null) {
	            progressDialog.dismiss();
	            progressDialog = null;
	        }
	    }
	public void setClickPosition(int pos){
		checkPos=pos;
	}
	private int checkPos=-1;
	/*点击的关联订单到游记时的弹窗*/
	private CustomDialog getAssociateOrderDialog(){
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				getActivity());
		customBuilder
				.setTitle(getActivity().getString(R.string.confirm_relevance_order))
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Reads the check map again at confirm time, sets the three fields
								// that the route reply reads, then requests the route with that
								// row's routeId.
								for(int i=0;i<adapter.getCheckItem().size();i++){
									if(adapter.getCheckItem().get(i)){
											orderId=orders.get(i).order_id;
											setOutDate=orders.get(i).startDate;
											routeName=orders.get(i).routeName;
											getMyRoute(orders.get(i).routeId);
									}
								}

							}
						});

		return customBuilder.create();
		
	}
}
