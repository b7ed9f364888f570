package com.tv189.ikenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tv189.ikenglish.R;
import com.tv189.ikenglish.beans.BookUnitBeans;

import java.util.List;

/**
 * ListView adapter for book units. Each row shows the unit name and its description separated by
 * two tabs, and recycled rows keep their TextView in a ViewHolder stored as the view's tag, so
 * findViewById runs only once per row view.
 */
public class UnitNameAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BookUnitBeans.InfoBean> units;
    private Context context;

    public UnitNameAdapter(Context context,
                           List<BookUnitBeans.InfoBean> units) {
        inflater = LayoutInflater.from(context);
        this.units = units;
        this.context = context;
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // Inflating with a null parent means the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.unit_name_item,
                    null);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.unit_name);
            // The tag lets a recycled convertView hand back its holder in the else branch below.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A null description becomes a single space. Example: name "Unit 1" with no description
        // shows "Unit 1\t\t ".
        String desc = units.get(position).getDesc()==null ? " " : units.get(position).getDesc();
        holder.nameView.setText(units.get(position).getName() + "\t\t" +desc);
        return convertView;
    }

    public class ViewHolder {
        TextView nameView;
    }
}
