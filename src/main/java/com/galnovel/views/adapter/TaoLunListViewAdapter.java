/*
 * Binds TaoLunBean entries from the public showItems list to rows showing nickname, formatted
 * time, content and a thumbnail loaded from a local file path. Callers fill showItems and the
 * suolutTus map, which is keyed by bean id, and the adapter only reads them without fetching
 * anything itself. Each row's content view carries its position under R.id.tag_one, and one shared
 * click listener uses it to open TaoLunDataDetailActivity with that bean.
 */
package com.galnovel.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovel.views.R;
import com.galnovel.views.beans.TaoLunBean;
import com.galnovel.views.extend.TaoLunDataDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class TaoLunListViewAdapter extends BaseAdapter {

	private EveryItemClickListener everyItemClickListener = null;
	public ArrayList<TaoLunBean> showItems = new ArrayList<TaoLunBean>();

	private Context mContext = null;

	private LayoutInflater mInflater;

	
	/**
	 * Maps a bean id to its local thumbnail path; a missing entry shows the noimage drawable.
	 */
	public HashMap<Integer, String>suolutTus=new HashMap<Integer, String>() ;
	
	public TaoLunListViewAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		everyItemClickListener = new EveryItemClickListener();
	}

	public int getCount() {
		return showItems.size();
	}

	/**
	 * Returns null for every position, so items can be reached only through showItems.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	class EveryItemClickListener implements View.OnClickListener {

		public void onClick(View v) {
		
			// The position was tagged in getView and indexes showItems as it stands at click time.
			int position = (Integer) v.getTag(R.id.tag_one);
			TaoLunBean temp = showItems.get(position);
			
			Intent inte=new Intent();
			inte.setClass(mContext, TaoLunDataDetailActivity.class);
			// Passing the bean as an extra requires TaoLunBean to be Serializable or Parcelable.
			inte.putExtra("item", temp);
			mContext.startActivity(inte);		
		}
		
	};

	/**
	 * Stored in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ListItemHolder {
		TextView nicheng, neirong, shijian;
		ImageView suoluetu;
		View deviderView;
	};

	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemHolder listItemHolder = null;

		// A row is inflated only when no recycled view is offered; otherwise the holder stored in
		// its tag is reused.
		if (convertView == null) {
			listItemHolder = new ListItemHolder();
			RelativeLayout list_item_content = (RelativeLayout) mInflater
					.inflate(R.layout.fortune_taolun_listi_item_view, null);
			listItemHolder.nicheng = (TextView) list_item_content
					.findViewById(R.id.taolun_nicheng);
			listItemHolder.shijian = (TextView) list_item_content
					.findViewById(R.id.taolun_shijian);
			listItemHolder.neirong = (TextView) list_item_content
					.findViewById(R.id.taolun_neirong);
			listItemHolder.suoluetu = (ImageView) list_item_content
					.findViewById(R.id.taolun_suoluetu);
			listItemHolder.deviderView=list_item_content
				 .findViewById(R.id.devider);	
			convertView = list_item_content;
			convertView.setTag(listItemHolder);
		} else {
			listItemHolder = (ListItemHolder) convertView.getTag();
		}

		TaoLunBean temp = showItems.get(position);
		listItemHolder.nicheng.setText(temp.getFensiBean().getNicheng());
		listItemHolder.shijian.setText(temp.getPrettyShiJian());
		listItemHolder.neirong.setText(temp.getNeirong());
		//取出来 那里面的图片 然后设置就好啦。处理网络数据到适配器。不需要直接在适配器里面去网络请求。。
		if(suolutTus.get( temp.getId())==null){
			listItemHolder.suoluetu.setImageResource(R.drawable.noimage);
		}else{
			// A path that does not decode to a bitmap shows noimage and its file is deleted, so it
			// is not tried again; any exception also falls back to noimage.
			try{
				listItemHolder.suoluetu.setImageBitmap(BitmapFactory.decodeFile(suolutTus.get( temp.getId())));
				
				Bitmap tempbe=BitmapFactory.decodeFile(suolutTus.get( temp.getId()));
				if(tempbe!=null){
					listItemHolder.suoluetu.setImageBitmap(tempbe);
				}else{
					listItemHolder.suoluetu.setImageResource(R.drawable.noimage);
					File fff=new File(suolutTus.get( temp.getId()));
					if(fff!=null && fff.exists()){
						fff.delete();
					}
				}
		
			}catch(Exception e){
				listItemHolder.suoluetu.setImageResource(R.drawable.noimage);
			}
		}
		// The listener and position tag are set on every bind, so a recycled row reports its new
		// position.
		View itConView=convertView.findViewById(R.id.taolun_content_view);
		itConView.setOnClickListener(everyItemClickListener);
		itConView.setTag(R.id.tag_one, position);	

		processViewSytle(listItemHolder);
		return convertView;
	}

	private void processViewSytle(ListItemHolder listItemHolder) {
	}

	
	
    //decodes image and scales it to reduce memory consumption 
    private Bitmap decodeMyFile(String p) throws Exception{ 
        //Decode image size 
        BitmapFactory.Options o = new BitmapFactory.Options(); 
        // The first pass only fills o.outWidth and o.outHeight, without allocating pixels.
        o.inJustDecodeBounds = true; 
        BitmapFactory.decodeStream(new FileInputStream(p),null,o); 
         
        //Find the correct scale value.
        int REQUIRED_WIDTH=130; 
        int scale=1; 
        int width_tmp=o.outWidth; 
        int height_tmp=o.outHeight; 
        // REQUIRED_HEIGHT equals the source height, so the height test always passes for a
        // positive height and only the width decides.
        int REQUIRED_HEIGHT=height_tmp;  
        
        // Each halving adds one to scale, stopping when half the width is under 130. For example,
        // a width of 1040 goes to 520, 260 and 130 before 65 < 130 ends the loop, giving scale 4.
        while(true){ 
            if(width_tmp/2<REQUIRED_WIDTH && height_tmp/2<REQUIRED_HEIGHT) 
                break; 
            width_tmp/=2; 
            height_tmp/=2; 
            scale++; 
        } 
         
        //Decode with inSampleSize 
        BitmapFactory.Options o2 = new BitmapFactory.Options(); 
        // BitmapFactory rounds inSampleSize down to a power of two, so a scale of 3 samples the
        // same as 2.
        o2.inSampleSize=scale; 
        return BitmapFactory.decodeStream(new FileInputStream(p), null, o2); 
    } 
}
