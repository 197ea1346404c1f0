/*
 * Binds TimeAPModel items to an adapter view, each row a layout_category_item showing the item's
 * AM text. Count and items come straight from the list, which is held by reference.
 */
package com.cynevia.fms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevia.fms.Models.TimeAPModel;
import com.cynevia.fms.R;

import java.util.List;

public class TimeAmPMAdapter extends BaseAdapter {

    List<TimeAPModel> timeAPModelList;
    Context context;


    public TimeAmPMAdapter(Context context, List<TimeAPModel> timeAPModelList) {
        this.context = context;
        this.timeAPModelList = timeAPModelList;
    }

    @Override
    public int getCount() {
        return timeAPModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeAPModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable item keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // New rows are inflated; recycled ones are reused, and only their text is set.
        if (convertView == null) convertView = li.inflate(R.layout.layout_category_item, parent, false);
        TimeAPModel timeAPModel=timeAPModelList.get(position);
        TextView txt_catergory=convertView.findViewById(R.id.txt_catergory);
        // Whatever getAM holds is shown as is, with no formatting.
        txt_catergory.setText(timeAPModel.getAM());


        return convertView;
    }
}
