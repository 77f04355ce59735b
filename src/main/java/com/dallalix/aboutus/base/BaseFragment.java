/*
 * Fragment base that gathers pull-to-refresh labels, an empty-list message, a lazily made progress
 * dialog, toasts, and empty network and refresh callbacks for subclasses to override.
 */
package com.dallalix.aboutus.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.widget.CustomProgressDialog;
import com.dallalix.aboutus.widget.CustomToast;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 子类自己调用 initArgs()、initView(View)；网络回调和下拉/上拉回调经 super 到这里 */
public class BaseFragment extends Fragment implements MyReceiveDataListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	protected AlertDialog.Builder globalDialogBuilder;
	private CustomProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here because the host activity is attached by the time onCreate runs. Subclasses
		// can use it as a shared dialog builder.
		globalDialogBuilder = new AlertDialog.Builder(getActivity());
	}

	public void initArgs() {
	}

	public void initView(View v) {
	}

	/** 下拉、上拉的提示文字 */
	public void initlvStyle(PullToRefreshListView lv) {
		// The flags (true, false) target the pull-down header and (false, true) the pull-up
		// footer.
		ILoadingLayout start = lv.getLoadingLayoutProxy(true, false);
		start.setPullLabel("下拉刷新");
		start.setRefreshingLabel("正在加载...");
		start.setReleaseLabel("松开刷新");
		ILoadingLayout end = lv.getLoadingLayoutProxy(false, true);
		end.setPullLabel("上拉加载更多");
		end.setRefreshingLabel("正在加载...");
		end.setReleaseLabel("松开加载");
	}

	/** 列表为空时显示 msg */
	public void setErro(PullToRefreshListView lv, String msg) {
		// Each call makes a new TextView and replaces the list's previous empty view.
		TextView tv = new TextView(getActivity());
		tv.setText(msg);
		tv.setGravity(Gravity.CENTER);
		lv.setEmptyView(tv);
	}

	public void stopRefresh(PullToRefreshListView lv) {
		lv.onRefreshComplete();
	}

	public void showProgressDialog() {
		// Created once and reused, so repeated calls show the same dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
		}
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		CustomToast.makeText(getActivity(), msg, CustomToast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int action, String msgId, String msgBody, Object data) {
	}

	@Override
	public void onFail(int code) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only stamps the last-updated time, formatted for the device locale. Subclasses that
		// override this should call super to keep the stamp, then load their data.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("更新于 "
				+ DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
