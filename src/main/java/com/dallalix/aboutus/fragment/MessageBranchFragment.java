/*
 * Shows one category of the user's messages in a pull-to-refresh list that loads ten rows per
 * page, and deletes a message after a long press and confirmation. getInstance stores the category
 * key in the arguments, initArgs builds the adapter, and onViewCreated maps the key to a server
 * type filter, a details title and an adapter type. onResume and pull-down load page 1; pull-up
 * loads the next page. Each request goes out as an encrypted JSON body with a token header and
 * returns through onSuccess (action 100 = list, 101 = delete) or onFail. The shared fields page,
 * isNew and messageBeans decide whether a response replaces the rows or is appended to them.
 */
package com.dallalix.aboutus.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.activity.MessageDetailsActivity;
import com.dallalix.aboutus.adapter.MessageBranchAdapter;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.base.BaseFragment;
import com.dallalix.aboutus.bean.DeleteMessageBean;
import com.dallalix.aboutus.bean.MessageBranchBean;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyOnItemClickListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.SettingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息分支
 * 
 * @ClassName: MessageBranchFragment
 * 
 */
public class MessageBranchFragment extends BaseFragment  implements PullToRefreshBase.OnRefreshListener2<ListView>{

	/** 网络请求 */
	private NetWorkUtill netWorkUtill;
	/**
	 * Supplies the request token and the device id sent in each request header.
	 */
	private CitsApplication application;
	/**
	 * One-based page number sent as pageNow. It is reset to 1 on every refresh and incremented
	 * before each load-more.
	 */
	private int page = 1;
	private Gson gson;
	private PullToRefreshListView listView;
	private MessageBranchAdapter adapter;
	/** 是否为刷新（否则为加载更多） */
	private boolean isNew = true;
	/**
	 * Starts as the category key from the arguments. onViewCreated replaces it with a
	 * comma-separated list of quoted type codes, which getData wraps in brackets.
	 */
	private String msgType;
	/**
	 * 0 = all, 1 = tehui, 2 = service, 3 = xitong. Passed to the adapter with each data set.
	 */
	private int type;
	/** 根据类型显示不同的头 */
	private String detailsTitle;
	/**
	 * All rows currently shown. A refresh replaces it with the response list, a load-more appends
	 * to it, and onSuccess counts unread rows from it.
	 */
	private List<MessageBranchBean.ComMsg> messageBeans = new ArrayList<>();
	/**
	 * Set directly on the instance rather than stored in the arguments.
	 */
	private MyMsgCountCallBack callBack;
	/** 状态 */
	private boolean flag = false;
	private View emptyView;
	private int msgNum;

	/**
	 * The key is stored under "msgStatus", and onViewCreated reads it back from there.
	 */
	public static MessageBranchFragment getInstance(String msgType, MyMsgCountCallBack callBack) {
		MessageBranchFragment fragment = new MessageBranchFragment();
		Bundle bundle = new Bundle();
		fragment.setMyMsgCountCallBack(callBack);
		bundle.putString("msgStatus", msgType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initArgs runs here because onCreate comes before onViewCreated, so the adapter already
		// exists when initView attaches it and when setFlag is called.
		application = (CitsApplication) getActivity().getApplication();
		initArgs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_msg_branch, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		Bundle bundle = getArguments();
		if (bundle != null) {
			msgType = bundle.getString("msgStatus");
		}
		// The replacement values never equal a later key, so at most one branch runs. An unknown
		// key keeps its raw value, leaves detailsTitle null and leaves type at 0. For example,
		// "xitong" becomes "1","A", which getData sends as MsgType ["1","A"].
		if ("all".equals(msgType)) {
			msgType = "\"1\",\"2\",\"3\",\"A\",\"B\",\"C\",\"D\",\"E\"";
			detailsTitle = "全部";
			flag = true;
			type = 0;
		}

		if ("tehui".equals(msgType)) {
			msgType = "2";
			detailsTitle = "我的特惠";
			type = 1;
		}

		if ("service".equals(msgType)) {
			msgType = "\"3\",\"B\",\"C\",\"D\",\"E\"";
			detailsTitle = "出行服务";
			type = 2;
		}

		if ("xitong".equals(msgType)) {
			msgType = "\"1\",\"A\"";
			detailsTitle = "系统消息";
			type = 3;
		}
		adapter.setFlag(flag);
	}

	@Override
	public void initArgs() {
		super.initArgs();
		netWorkUtill = new NetWorkUtill();
		gson = new Gson();
		// On a SHORT click, the object is cast to ComMsg and its fields are passed to the details
		// screen. On a LONG click, the object goes to the delete dialog.
		adapter = new MessageBranchAdapter(getActivity(), new MyOnItemClickListener() {
			@Override
			public void onItemClick(int tag, Object object) {
				switch (tag) {
					case MessageBranchAdapter.SHORT:
						MessageBranchBean.ComMsg comMsg = (MessageBranchBean.ComMsg) object;
						Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
						intent.putExtra("titleBar", detailsTitle);
						intent.putExtra("title", comMsg.getDetailedTitle());
						intent.putExtra("time", comMsg.getPushTime());
						intent.putExtra("content", comMsg.getDetailedText());
						intent.putExtra("url", comMsg.getDurl());
						intent.putExtra("msgid", comMsg.getMsgId());
						startActivityForResult(intent, 1);
						break;
					case MessageBranchAdapter.LONG:
						showDeteleDialog(object);
						break;
				}
			}
		});
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		emptyView = v.findViewById(R.id.emptyview_message);
		listView = (PullToRefreshListView) v.findViewById(R.id.frag_msg_branch_listview);
		initlvStyle(listView);
		listView.setEmptyView(emptyView);
		// BOTH enables pull-down refresh and pull-up load-more. The list handler narrows this to
		// PULL_FROM_START once the last page has arrived.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the details screen reloads the first page.
		isNew = true;
		page = 1;
		getData("commonMsgPush");
	}

	/**
	 * Builds the body from the filter, the page info and the loginId, then serializes it with
	 * Gson. Gson escapes the nested PageInfo JSON and quotes the MsgType text, and the replace
	 * chain undoes both. For example, the value "{\"countPerPage\":\"10\",\"pageNow\":\"2\"}"
	 * becomes {"countPerPage":"10","pageNow":"2"}, and "[\"1\",\"A\"]" becomes ["1","A"]. For
	 * tehui the result is MsgType [2], an unquoted number.
	 */
	public void getData(String apiId) {
		showProgressDialog();
		String loginId = SettingUtil.getInstance(getActivity()).getString("loginId");
		HashMap<String, String> bodyHashMap = new HashMap<>();
		HashMap<String, String> pageHashMap = new HashMap<>();
		// Page size; dealWhithGetMessage takes a page with fewer rows than the returned
		// countPerPage as the last one.
		pageHashMap.put("countPerPage", "10");
		pageHashMap.put("pageNow", page + "");// 页数
		String pageInfo = gson.toJson(pageHashMap);
		bodyHashMap.put("MsgType", "[" + msgType + "]");
		bodyHashMap.put("PageInfo", pageInfo);
		bodyHashMap.put("memberNo", loginId);
		Log.e("guolv", "[" + msgType + "]");
		String body = gson.toJson(bodyHashMap)
			.replace("\"{", "{")
			.replace("}\"", "}")
			.replace("\\", "")
			.replace("\"[", "[")
			.replace("]\"", "]");
		// The token is derived from the encrypted body, so encryption must come before getToken.
		String requestBody = AppDESUtil.encrypt(body);
		Log.i("通知消息body", requestBody);

		String token = application.getToken(requestBody, apiId);

		HashMap<String, String> headerMap = new HashMap<>();
		headerMap.put("user", CitsConstants.INTERFACE_USER);
		headerMap.put("site", "www.agency.example");
		headerMap.put("apiId", apiId);
		headerMap.put("deviceId", application.getDeviceId_2());
		headerMap.put("token", token);
		String requestHeader = gson.toJson(headerMap);

		RequestParams params = new RequestParams();
		params.add("requestBody", requestBody);
		params.add("requestHeader", requestHeader);

		// Action 100 routes the parsed MessageBranchBean back to this fragment's onSuccess.
		netWorkUtill.getNetWorkData(params, apiId, token, this, Constant.URL, 100, MessageBranchBean.class);
	}

	// 删除请求
	public void deleteData(Object object) {
		// Deletes a single message by id. Gson yields "MsgIds":"[id]", and the replaces turn it
		// into "MsgIds":["id"], keeping the id quoted inside the array.
		String loginId = SettingUtil.getInstance(getActivity()).getString("loginId");
		MessageBranchBean.ComMsg comMsg = (MessageBranchBean.ComMsg) object;
		HashMap<String, String> bodyHashMap = new HashMap<>();
		bodyHashMap.put("MsgIds", "[" + comMsg.getMsgId() + "]");
		bodyHashMap.put("memberNo", loginId);
		Log.i("删除消息===", gson.toJson(bodyHashMap).replace("\"[", "[\"").replace("]\"", "\"]"));
		String requestBody = AppDESUtil.encrypt(gson.toJson(bodyHashMap).replace("\"[", "[\"").replace("]\"", "\"]"));
		String token = application.getToken(requestBody, "msgDel");
		HashMap<String, String> headerMap = new HashMap<>();
		headerMap.put("user", CitsConstants.INTERFACE_USER);
		headerMap.put("site", "www.agency.example");
		headerMap.put("apiId", "msgDel");
		headerMap.put("deviceId", application.getDeviceId_2());
		headerMap.put("token", token);
		String requestHeader = gson.toJson(headerMap);

		RequestParams params = new RequestParams();
		params.add("requestBody", requestBody);
		params.add("requestHeader", requestHeader);

		// Action 101 routes the parsed DeleteMessageBean back to onSuccess.
		netWorkUtill.getNetWorkData(params, "msgDel", token, this, Constant.URL, 101, DeleteMessageBean.class);
	}

	// 弹出对话框
	public void showDeteleDialog(final Object object) {
		// The shared globalDialogBuilder gets a new content view on each call. The cancel button
		// has no listener, so it only closes the dialog.
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.customer_dialog_view, null, false);
		TextView msgTextView = (TextView) contentView.findViewById(R.id.customer_dialog_view_msg);
		msgTextView.setText("确定删除该消息么？");
		globalDialogBuilder.setView(contentView);
		globalDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// onSuccess or onFail dismisses this progress dialog.
				showProgressDialog();
				deleteData(object);
			}
		}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void onSuccess(int action, String code, String msg, Object data) {
		super.onSuccess(action, code, msg, data);
		dismissProgressDialog();
		// These codes match the action numbers passed in getData and deleteData.
		if (100 == action) {
			dealWhithGetMessage(msg, data);
		}
		if (101 == action) {
			dealWhithDeleteMessage(msg, data);
		}
		// Unread means isReader is null, empty or "0". The count is recomputed after every
		// successful response; a fragment the system recreated has no callBack and tells no one.
		if (callBack != null && messageBeans != null && messageBeans.size() > 0) {
			/** 未读消息数量 */
			msgNum = 0;
			for (int i = 0; i < messageBeans.size(); i++) {
				if (TextUtils.isEmpty(messageBeans.get(i).isReader) || "0".equals(messageBeans.get(i).isReader)) {
					msgNum++;
				}
			}
			callBack.callback(msgNum);
		} else if (callBack != null) {
			callBack.callback(0);
		}

	}

	// 处理删除返回后的消息
	public void dealWhithDeleteMessage(String msg, Object data) {
		// Only commonStatus "0" counts as success, and it triggers a reload of page 1. Any other
		// status changes nothing. The unread count that onSuccess computes right after a delete
		// still uses the old rows, and the reload's own onSuccess recomputes it.
		DeleteMessageBean deleteMessageBean = (DeleteMessageBean) data;
		String commonStatus = deleteMessageBean.getMesgInfo().getCommonStatus();
		if ("0".equals(commonStatus)) {
			isNew = true;
			page = 1;
			getData("commonMsgPush");
			showToast("删除成功");
		}
	}

	// 处理消息list的返回数据
	public void dealWhithGetMessage(String msg, Object data) {
		// 返回的信息
		MessageBranchBean mainBean = (MessageBranchBean) data;
		// A status other than "0" leaves the list as it is. The page fields are parsed with
		// Integer.valueOf, which throws on non-numeric text.
		String commonStatus = mainBean.getMesgInfo().getCommonStatus();
		if ("0".equals(commonStatus)) {
			List<MessageBranchBean.ComMsg> comMsg = mainBean.getComMsg();
			int countPerPage = Integer.valueOf(mainBean.getPageInfo().getCountPerPage());
			int pageNow = Integer.valueOf(mainBean.getPageInfo().getPageNow());
			int totalCount = Integer.valueOf(mainBean.getPageInfo().getTotalCount());
			// On a refresh the adapter is cleared first, and an empty page shows the "no messages"
			// text instead of rows.
			if (isNew) {
				adapter.clear();
				listView.onRefreshComplete();
				if (comMsg.size() == 0) {
					setErro(listView, "暂无任何消息");
				} else {

					// With countPerPage 10, a first page of 7 rows sets PULL_FROM_START, so
					// pull-up is disabled; a page of exactly 10 keeps BOTH.
					if (comMsg.size() < countPerPage) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						listView.onRefreshComplete();
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
						listView.onRefreshComplete();
					}
					// Keeps a reference to the response list itself, so a later load-more appends
					// into that same list.
					messageBeans = comMsg;
					adapter.setData(messageBeans, type);
					adapter.notifyDataSetChanged();
				}
			} else {
				listView.onRefreshComplete();
				// A short page is the last one: its rows are appended and pull-up is turned off.
				if (comMsg.size() < countPerPage) {
					showToast("没有更多了");
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				// Rows are appended even when the page is short, so the final partial page still
				// shows.
				messageBeans.addAll(comMsg);
				adapter.setData(messageBeans, type);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Any failure clears the shown rows and leaves only pull-down enabled, and pull-down resets
	 * page to 1.
	 */
	@Override
	public void onFail(int code) {
		super.onFail(code);
		dismissProgressDialog();
		stopRefresh(listView);
		adapter.clear();
		setErro(listView, "网络不好,下拉重新加载..");
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Resets to page 1, so the response replaces the current rows.
		super.onPullDownToRefresh(refreshView);
		isNew = true;
		page = 1;
		getData("commonMsgPush");
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is incremented before the request, so after page 1 the next request asks for
		// pageNow 2.
		super.onPullUpToRefresh(refreshView);
		isNew = false;
		page++;
		getData("commonMsgPush");

	}

	/**
	 * Attaches the listener that onSuccess calls with the unread count.
	 */
	public void setMyMsgCountCallBack(MyMsgCountCallBack callback) {
		this.callBack = callback;
	}

	/**
	 * Receives the unread count, or 0 when no rows are loaded.
	 */
	public interface MyMsgCountCallBack {
		void callback(int msgCount);
	}

}
