/*
 * Shows an expandable list with one group per ClassData, whose children are that class's merged
 * messages. Group rows show the full date and short time, the class description name, and a status
 * icon: a ban in the cancel colour when messages exist, or a check-circle in the success colour
 * when there are none. Child rows map each message through AddClientsToClassesResponse to a string
 * resource and fall back to the raw text when nothing matches.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClassMessageAdapter extends BaseExpandableListAdapter {
	
	private ArrayList<ClassData> groups;
	private Context context;
	/**
	 * Both formats use the default locale at construction time.
	 */
	private final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
	private final DateFormat dateFormat  = DateFormat.getDateInstance(DateFormat.FULL);
	
	public ClassMessageAdapter(Context context, ArrayList<ClassData> groups) {
		this.groups = groups;
		this.context = context;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getMergedMessages().get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs come from the message's hashCode, so they need not be unique, which matches
		// hasStableIds returning false.
		return getChild(groupPosition, childPosition).hashCode();
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
	{
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The child layout's root is itself the TextView that is cast and filled below.
			convertView = inflater.inflate(R.layout.class_message_row_child, parent, false);
		}
		
		String errorMessage = getChild(groupPosition, childPosition).toString();
		int errorMsgResourceId = AddClientsToClassesResponse.convertMessageToStringResource(errorMessage);
		TextView textView = (TextView) convertView;
		
		// If the message has a matching string resource.
		if (errorMsgResourceId != R.string.empty_message) {
			textView.setText(errorMsgResourceId);
		} else {
			// Otherwise, just display the raw error message.
			textView.setText(errorMessage);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's merged message list.
		return groups.get(groupPosition).getMergedMessages().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The ClassData ID is narrowed to int and then widened to the long return value.
		return groups.get(groupPosition).getId().intValue();
	}

	private class GroupViewHolder {
		TextView groupClassName, groupClassDate;
		IconTextView arrowIcon;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) 
	{
		GroupViewHolder groupViewHolder;
		// New group rows get a holder stored as the view tag, and recycled rows reuse it, so the
		// three views are looked up once per row view.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.class_message_row, parent, false);

			groupViewHolder.arrowIcon = convertView.findViewById(R.id.iconAwesome);
			groupViewHolder.groupClassName = convertView.findViewById(R.id.className);
			groupViewHolder.groupClassDate = convertView.findViewById(R.id.classDate);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		ClassData theClassData = groups.get(groupPosition);
		// Set the class date view to the class date or ""
		Date startDate = theClassData.getStartDateTime();
		if (startDate != null) {
			// The label is the full date, " - ", then the short time. Without a start date the
			// label is cleared, because rows are recycled.
			String friendlyDateTime = dateFormat.format(startDate) + " - " + timeFormat.format(startDate);
			groupViewHolder.groupClassDate.setText(friendlyDateTime);
		} else {
			groupViewHolder.groupClassDate.setText("");
		}
		
		// Set the class description view to the class description name or ""
		ClassDescription theClassDescription = theClassData.getClassDescription();
		groupViewHolder.groupClassName.setText(theClassDescription != null ? theClassDescription.getName() : "");
		
		// Set the arrowIcon to either a ban (messages present) or a check.
		if (theClassData.getMergedMessages() != null && theClassData.getMergedMessages().size() > 0) {
			groupViewHolder.arrowIcon.setTextColor(ContextCompat.getColor(context, R.color.cancelAction));
			groupViewHolder.arrowIcon.setText("{" + FontAwesomeIcons.fa_ban.key() + "}");
		} else {
			groupViewHolder.arrowIcon.setTextColor(ContextCompat.getColor(context, R.color.successAction));
			groupViewHolder.arrowIcon.setText("{" + FontAwesomeIcons.fa_check_circle_o.key() + "}");
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
