/*
 * Binds a list of DataUser rows to list_user views and lets the list be narrowed by a name search.
 * getView reuses inflated rows through a ViewHolder kept in the view's tag, and shows a one-letter
 * group header only where the first letter changes from the row above. The filter takes a one-time
 * copy of the full list into originalList and searches that copy. publishResults then swaps the
 * adapter's workList for the result and tells the view to refresh.
 */
package com.daldetro.eightword.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.R;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Rows currently shown: the constructor's list until the first filter result replaces this
     * reference with a new list.
     */
    List<DataUser> workList;
    private LayoutInflater inflater = null;
    private MyFilter filter;
    /**
     * Full-list snapshot, null until the first filter pass and never refreshed after it, so later
     * changes to the constructor's list are not searched.
     */
    private List<DataUser> originalList;

    public UserListAdapter(Context context, List<DataUser> workList) {
        this.context = context;
        this.workList = workList;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.workList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    public static class ViewHolder {
        public LinearLayout layoutMain;
        public TextView txtGroup;
        public TextView txtSex;
        public TextView txtName;
        public TextView txtBirthday;
        public int position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a freshly inflated row needs its child views looked up; a recycled row already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_user, null);

            holder = new ViewHolder();

            holder.layoutMain = (LinearLayout) convertView.findViewById(R.id.layoutMain);
            holder.txtGroup = (TextView) convertView.findViewById(R.id.txtGroup);
            holder.txtSex = (TextView) convertView.findViewById(R.id.txtSex);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtBirthday = (TextView) convertView.findViewById(R.id.txtBirthday);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Header text is the name's first character; a null or empty name gets a blank header
        // instead of failing in substring.
        if (workList.get(position).getName() != null && workList.get(position).getName().length() > 0){
            holder.txtGroup.setText(workList.get(position).getName().substring(0,1));
        }
        else{
            holder.txtGroup.setText("");
        }

        // The first row always shows its header. Later rows show it only when their first letter
        // differs, ignoring case, from the row above, so headers group correctly only if the list
        // is sorted by name.
        if (position == 0){
            holder.txtGroup.setVisibility(View.VISIBLE);
        }
        else{
            // An empty name matches no initial, so its row shows with a blank header.
            if (workList.get(position).getName().regionMatches(true, 0, workList.get(position-1).getName(), 0, 1)){
                holder.txtGroup.setVisibility(View.GONE);
            }
            else{
                holder.txtGroup.setVisibility(View.VISIBLE);
            }
        }

        // Only "M", in either case, counts as male; every other value, empty included, shows the
        // female label.
        if (workList.get(position).getSex().equalsIgnoreCase("M")){
            holder.txtSex.setText(R.string.txt_male);
        }
        else{
            holder.txtSex.setText(R.string.txt_female);
        }

        holder.txtName.setText(workList.get(position).getName());
        // Keeps the text before the first space, so a value like "1990-05-01 08:30" shows as
        // "1990-05-01"; a value with no space shows whole.
        holder.txtBirthday.setText(workList.get(position).getBirthDay().split(" ")[0]);
        holder.layoutMain.setTag(holder);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every filtering pass shares the same originalList.
        if (filter == null) {
            filter = new MyFilter();
        }
        return filter;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // Filter runs this off the main thread. A null constraint restores the whole list, and
            // an empty string also keeps every row because every name contains it.
            String filteredString = text == null ? null : text.toString();
            FilterResults filterResults = new FilterResults();

            // Keep a copy of the unfiltered list on first use
            if (originalList == null) {
                synchronized (this) {
                    originalList = new ArrayList<DataUser>(workList);
                }
            }

            if (filteredString != null) {
                ArrayList<DataUser> filteredlist = new ArrayList<DataUser>();
                final int count = originalList.size();
                for (int i = 0; i < count; i++) {
                    final DataUser item;
                    item = originalList.get(i);
                    // Case-sensitive substring match against the snapshot, not the current
                    // workList, so each search starts from the full list.
                    if (item.getName().contains(filteredString)) {
                        filteredlist.add(item);
                    }
                }
                filterResults.count = filteredlist.size();
                filterResults.values = filteredlist;

            } else {
                synchronized (this) {
                    ArrayList<DataUser> list = new ArrayList<DataUser>(originalList);
                    filterResults.values = list;
                    filterResults.count = list.size();
                }
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // With no matches, workList becomes an empty list and the view is told its data is
            // invalid rather than changed.
            workList = (ArrayList<DataUser>) filterResults.values;
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
