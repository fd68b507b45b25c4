/*
 * Renders wallet records as rows of category label, creation time, signed amount and a status
 * icon. Row views are recycled through a ViewHolder kept in the view tag.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.Category;
import com.app.niudaojiadriver.bean.WalletBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WalletAdapter extends SetBaseAdapter<WalletBean> {

	public WalletAdapter(Context context, List<WalletBean> list) {
		super(context, list);
	}
	
	/**
	 * Formats createDate, a millisecond string, as local date-time text. Long.valueOf throws if
	 * that string is not numeric.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet, null);
			holder = new ViewHolder();
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final WalletBean bean = mList.get(position);
		// Each category type maps to a fixed label. An unknown category leaves the label the
		// recycled row showed before.
		if(Category.CHONGZHI.getType().equals(bean.getCategory())){
			holder.tvInfo.setText("充值");
		}else if(Category.GUANLITIAOKONG.getType().equals(bean.getCategory())){
			holder.tvInfo.setText("管理调控");
		}else if(Category.JIANGLI.getType().equals(bean.getCategory())){
			holder.tvInfo.setText("奖励");
		}else if(Category.SHOURU.getType().equals(bean.getCategory())){
			holder.tvInfo.setText("收入");
		}else if(Category.ZHICHU.getType().equals(bean.getCategory())){
			holder.tvInfo.setText("支出");
		}
		holder.tvTime.setText(sdf.format(new Date(Long.valueOf(bean.getCreateDate()))));
		// Type "0" prefixes a plus and "1" a minus, so money "50" shows as "+50" or "-50". Any
		// other type leaves the old amount text.
		if("0".equals(bean.getType())){
			holder.tvCount.setText("+"+bean.getMoney());
		}else if("1".equals(bean.getType())){
			holder.tvCount.setText("-"+bean.getMoney());
		}
		
		// Every row gets the same success icon whatever the record holds.
		holder.ivStatus.setImageResource(R.drawable.icon_success);
		
		return convertView;
	}

	private class ViewHolder {
		private TextView tvInfo;
		private TextView tvTime;
		private TextView tvCount;
		private ImageView ivStatus;
	}
}
