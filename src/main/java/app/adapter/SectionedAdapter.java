/*
 * Flattens items grouped into named sections into one RecyclerView list, where each section gives
 * a header row followed by its items. A SectionNamer sorts items into allSections.
 * refreshVisibleSections then copies them into visibleSections, giving an empty list to each
 * section held in expandedSections while the adapter is collapsible. Every position lookup, count
 * and view type is worked out from visibleSections. Subclasses supply item layouts, holders and
 * binding, while a header click toggles its section and notifies the changed row range. Without a
 * namer, all items share one key and are listed with no header rows.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.spineandextremetiescenter.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Positions are resolved by walking visibleSections in insertion order, so sections appear in the
 * order their keys were first added.
 */
public abstract class SectionedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, LoadingMoreListener {
	
	/**
	 * Key given to every item when no SectionNamer is set; in that mode positions map straight to
	 * items with no header rows, and a namer may not return this name.
	 */
	private static final String NULL_HEADER = "NULL_HEADER";
	/**
	 * Marker section that setLoadingMore appends to visibleSections; its header position resolves
	 * to this string and is drawn as the loading footer.
	 */
	private static final String LOADING_MORE_HEADER = "LOADING_MORE_HEADER";
	/**
	 * Item rows always report VIEW_TYPE_INVALID from getItemViewType, so that value is what
	 * subclasses receive in getItemLayoutRes, createItemHolder and bindItem.
	 */
	private static final int VIEW_TYPE_EMPTY = -54;
	private static final int VIEW_TYPE_HEADER = -55;
	private static final int VIEW_TYPE_FOOTER = -56;
	private static final int VIEW_TYPE_INVALID = -59;
	

	public interface ItemClickListener<T> {
        void onItemClick(T item);
        /**
         * Returning true stops a header click from toggling that section.
         */
        boolean isSectionLocked(String section);
    }

	public interface SectionNamer<T> {
		public String getSectionName(T item);
	}

	private SectionNamer<T> sectionNamer;
    protected ItemClickListener<T> listener;

	/**
	 * Static, so one lock is shared by every adapter instance rather than each having its own.
	 */
	private static final Object _lock = new Object();

	/**
	 * Names of sections whose items are hidden: refreshVisibleSections gives each listed section
	 * an empty list, and isExpanded reports true for them only while collapsible is set.
	 */
	private final List<String> expandedSections = new ArrayList<String>();
	protected boolean collapsible = false;
	
	@LayoutRes private final int headerLayoutRes;
	@IdRes private final int headerTextId;
	@LayoutRes private final int footerLayoutRes;
	@IdRes private final int progressBarId;
	
	/**
	 * Top padding in pixels for every header except the one at position 0; the constructor sets it
	 * from 10dp.
	 */
	private int headerPadding = 0;
	/**
	 * When true, getItemCount adds one row and the last position is drawn as the empty footer.
	 */
	private boolean hasFooter = false;

	private final Context context;
	/**
	 * Snapshot that all positions are read from; a shown section normally holds the very list
	 * object from allSections, so changes to that list show through.
	 */
	private final Map<String, ArrayList<T>> visibleSections;
	/**
	 * Every section and its items, kept in the order sections were first added.
	 */
	private final Map<String, ArrayList<T>> allSections;

	public SectionedAdapter(Context context, List<T> items, SectionNamer<T> sectionNamer) {
		this(context, android.R.layout.simple_list_item_1, android.R.id.text1, items, sectionNamer);
	}

	public SectionedAdapter(Context context, @LayoutRes int headerLayoutRes, int headerTextId, List<T> items, SectionNamer<T> sectionNamer) {
		this(context, headerLayoutRes, headerTextId,
				R.layout.listview_footer_loading, R.id.pull_to_refresh_progress,
				items, sectionNamer);
	}

	public SectionedAdapter(Context context, @LayoutRes int headerLayoutRes, int headerTextId,
			@LayoutRes int footerLayoutRes, @IdRes int progressBarId,
			List<T> items, SectionNamer<T> sectionNamer) {
		super();

		this.headerLayoutRes = headerLayoutRes;
		this.headerTextId = headerTextId;
		this.footerLayoutRes = footerLayoutRes;
		this.progressBarId = progressBarId;
		this.context = context;
		this.visibleSections = new LinkedHashMap<String, ArrayList<T>>();
		this.allSections = new LinkedHashMap<String, ArrayList<T>>();
		this.sectionNamer = sectionNamer;

		// 10dp converted to pixels for the display density, e.g. 20 pixels at a density of 2.
		headerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

		// addAllItems already refreshes and notifies, so the refresh on the next line runs a
		// second time.
		addAllItems(items, false);
		refreshVisibleSections();
	}

    /**
     * Returns the last item of the last non-empty section in allSections, ignoring collapse state.
     * For A=[a1], B=[b1,b2], C=[] it returns b2, and it returns null when every section is empty.
     */
    public T getLastItem() {
        ArrayList<T> sectionItems;
        String lastSectionName = null;
        for (String sectionName : allSections.keySet()) {
            sectionItems = allSections.get(sectionName);
            if (!sectionItems.isEmpty()) {
                lastSectionName = sectionName;
            }
        }
        if (lastSectionName == null)
            return null;

        sectionItems = allSections.get(lastSectionName);
        if (sectionItems.isEmpty()) {
            return null;
        }

        return sectionItems.get(sectionItems.size() - 1);
    }

	public int getProgressBarId() {
		return progressBarId;
	}

	public int getFooterLayoutRes() {
		return footerLayoutRes;
	}

	/**
	 * Null input is ignored. Items are added one at a time under the lock, then the visible
	 * snapshot is rebuilt and the whole list redrawn.
	 */
	private void addAllItems(Collection<T> items, boolean ignoreDuplicates) {
		if (items == null)
			return;

		for (T T : items) {
			addItemToSection(T, ignoreDuplicates);
		}
		refreshVisibleSections();
		notifyDataSetChanged();
	}

	private void addItem(T item) {
		addItemToSection(item, false);
	}

	/**
	 * Creates a section at the end of the ordering the first time its name is seen. With
	 * ignoreDuplicates set, an item already in that section (by equals) is skipped.
	 */
	private void addItemToSection(T item, boolean ignoreDuplicates) {
		synchronized (_lock) {
			String sectionName = NULL_HEADER;
			if (sectionNamer != null) {
				sectionName = sectionNamer.getSectionName(item);
				// Reserved, because that key switches the adapter into its headerless mode.
				if (NULL_HEADER.equals(sectionName))
					throw new RuntimeException("Section name cannot be 'NULL_HEADER'");
			}
			ArrayList<T> sectionItems = allSections.get(sectionName);
			if (sectionItems == null) {
				sectionItems = new ArrayList<T>();
				allSections.put(sectionName, sectionItems);
			}
			if (!ignoreDuplicates || !sectionItems.contains(item)) {
				sectionItems.add(item);
			}
		}
	}

    /**
     * Picks one of three string resources, each taking the section name: a plain heading when not
     * collapsible, otherwise one chosen by isExpanded.
     */
    private void updateContentDescription(String sectionName, boolean isExpanded, TextView textView) {
        String contentDescription = collapsible
                ? isExpanded
                    ? context.getString(R.string.section_heading_expandable, sectionName)
                    : context.getString(R.string.section_heading_collapsible, sectionName)
                : context.getString(R.string.section_heading, sectionName);
        textView.setContentDescription(contentDescription);
    }

	/**
	 * Hook used only when getFilter returns non-null; by default it keeps every item.
	 */
	protected ArrayList<T> filterItems(ArrayList<T> items) {
		return items;
	}
	
	private RecyclerView.ViewHolder createLoadingHolder(View footer) {
		return new LoadingFooterHolder(footer);
	}
	
	@Override
	public Filter getFilter() {
		// Null selects the unfiltered branch of refreshVisibleSections.
		return null;
	}

	protected abstract RecyclerView.ViewHolder createItemHolder(int viewType, View view);

	protected RecyclerView.ViewHolder createEmptyFooterHolder(View emptyFooter) {
		return new EmptyFooterHolder(emptyFooter);
	}
	
	protected SectionHeaderHolder createHeaderHolder(View header) {
		return new SectionHeaderHolder(header);
	}

    public void onItemRemoved(int position) {}

    /**
     * Removes by adapter position, using the same header-and-item walk as getItem; a header
     * position returns null and removes nothing. When filterItems did not replace a shown
     * section's list, that list is the one in allSections, so the item also leaves the backing
     * data.
     */
    public T removeItem(int position) {
        T T;
        if (visibleSections.containsKey(NULL_HEADER)) {
            T = visibleSections.get(NULL_HEADER).remove(position);
        } else {
            // shift counts the section headers and the items of the sections passed so far
            int shift = 0;
            ArrayList<T> section;
            for (String sectionName : visibleSections.keySet()) {
                if (position == shift) {
                    return null;
                }
                shift++;
                section = visibleSections.get(sectionName);
                // The position lies beyond this section's items, so skip them and move on to the
                // next header.
                if (section.size() < position - shift + 1) {
                    shift += section.size();
                    continue;
                }
                T = section.remove(position - shift);
                return T;
            }
            return null;
        }
        return null;
    }
	
	/**
	 * Rebuilds visibleSections from allSections under the shared lock. It does not notify the
	 * RecyclerView, so callers must do that afterwards.
	 */
	protected void refreshVisibleSections() {
		synchronized (_lock) {
			Filter filter = getFilter();
			if (filter == null) {
				visibleSections.clear();
				if (!collapsible) {
					visibleSections.putAll(allSections);
				} else {
					for(String section : allSections.keySet()) {
						// A section held in expandedSections keeps its header but shows no items.
						ArrayList<T> sectionItems = isExpanded(section) ? new ArrayList<T>() : allSections.get(section);
						visibleSections.put(section, sectionItems);
					}
				}
			} else {
				visibleSections.clear();
				for(String section : allSections.keySet()) {
					ArrayList<T> sectionItems = isExpanded(section) ? new ArrayList<T>() : filterItems(allSections.get(section));
					visibleSections.put(section, sectionItems);
				}
			}
		}
	}

    protected abstract int getItemLayoutRes(int viewType);
	protected int getEmptyFooterLayoutRes() { return R.layout.view_empty_footer; };
	protected int getHeaderLayoutRes() { return headerLayoutRes; };
	protected int getHeaderTextId() { return headerTextId; };

	public Context getContext() {
		return context;
	}

	/**
	 * Takes effect on the next refreshVisibleSections and on headers bound afterwards; it
	 * refreshes nothing by itself.
	 */
	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	public void setItemClickListener(ItemClickListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Override to disable clicks at some positions; ItemViewHolder checks this on every click.
	 */
	public boolean isItemClickable(int position) {
		return true;
	}

	/**
	 * Always false while collapsible is off, even for names listed in expandedSections.
	 */
	protected boolean isExpanded(String section) {
		return collapsible && expandedSections.contains(section);
	}

	/**
	 * A live view of the keys in allSections, including sections that have no items.
	 */
	protected Set<String> getSectionNames() {
		return allSections.keySet();
	}
	
	/**
	 * Returns the visible list, which is empty for a hidden section and null for an unknown name.
	 */
	protected ArrayList<T> getSectionItems(String sectionName) {
		return visibleSections.get(sectionName);
	}

	protected abstract void bindItem(int index, RecyclerView.ViewHolder viewHolder, int itemType);

	protected void bindEmptyFooter(int index, RecyclerView.ViewHolder viewHolder) {
	}

	// Override this method if the header has more components than an arrow and textview.
	// Remember that you need to internally store header views so when updating the
	// arrow rotation, you don't do a findViewById().
	protected void bindSectionHeader(int index, RecyclerView.ViewHolder viewHolder) {
		// At a header position, getItem returns the section name string.
		String sectionName = (String) getItem(index);
		SectionHeaderHolder headerHolder = (SectionHeaderHolder) viewHolder;
		if (NULL_HEADER.equals(sectionName)) {
			headerHolder.itemView.setVisibility(View.GONE);
		} else {
			headerHolder.itemView.setVisibility(View.VISIBLE);
			final boolean isExpanded = isExpanded(sectionName);
			boolean sectionEmpty = visibleSections.get(sectionName).isEmpty();
			headerHolder.setArrowExpanded(isExpanded);
			// The row at position 0 gets no top gap so the list starts flush; later headers get
			// headerPadding.
			headerHolder.itemView.setPadding(0, index == 0 ? 0 : headerPadding , 0, 0);
			headerHolder.titleView.setText(sectionName);
			// Headers take clicks and focus only when sections can be toggled; the click listener
			// itself is always installed.
			headerHolder.itemView.setClickable(collapsible);
			headerHolder.itemView.setFocusable(collapsible);
			updateContentDescription(sectionName, isExpanded, headerHolder.titleView);
			headerHolder.bindEmptyText(sectionEmpty, isExpanded);
		}
	}

	private void bindLoadingFooter(int index, RecyclerView.ViewHolder viewHolder) {
	}

	/**
	 * Clears out all the sections from the adapter
	 */
	public void clearSections() {
		synchronized (_lock) {
			allSections.clear();
			refreshVisibleSections();
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds empty sections in the given order, keyed by the name upper-cased under the default
	 * locale. Items whose namer returns the same upper-cased name then fall into these sections.
	 * An existing key keeps its place and its items.
	 */
	public void addSections(String[] sectionNames) {
		for (String sectionName : sectionNames) {
			String sectionKey = sectionName.toUpperCase(Locale.getDefault());
			if (!allSections.containsKey(sectionKey)) {
				ArrayList<T> categorySections = new ArrayList<T>();
				allSections.put(sectionKey, categorySections);
			}
		}
		refreshVisibleSections();
		notifyDataSetChanged();
	}

	public void addItems(Collection<T> items) {
		addAllItems(items, false);
	}

	public void addItems(Collection<T> items, boolean ignoreDuplicates) {
		addAllItems(items, ignoreDuplicates);
	}

	public void addItemAndRefresh(T item) {
		addItem(item);
		notifyDataSetChanged();
	}

	/**
	 * Puts every known section into expandedSections, so with collapsible set, all sections show
	 * only their headers.
	 */
	public void resetExpanded() {
		expandedSections.clear();
		expandedSections.addAll(getSectionNames());
		refreshVisibleSections();
		notifyDataSetChanged();
	}

	@Override
	public void setLoadingMore(boolean isLoadingMore) {
		if (isLoadingMore) {
			if (!visibleSections.containsKey(LOADING_MORE_HEADER)) {
				visibleSections.put(LOADING_MORE_HEADER, new ArrayList<T>());
				notifyDataSetChanged();
			}
		} else if (visibleSections.containsKey(LOADING_MORE_HEADER)) {
			visibleSections.remove(LOADING_MORE_HEADER);
			notifyDataSetChanged();
		}
	}

	/**
	 * Maps an adapter position to a section name (a header row), an item, LOADING_MORE_HEADER, or
	 * null past the end. It returns Object because headers and items share one index space.
	 */
	public Object getItem(int position) {
		if (visibleSections.containsKey(NULL_HEADER)) {
			// With only one null header, we can probably optimize a little here.
			if (!visibleSections.containsKey(LOADING_MORE_HEADER)
					|| position != visibleSections.get(NULL_HEADER).size()) {
				return visibleSections.get(NULL_HEADER).get(position);
			} else {
				return LOADING_MORE_HEADER;
			}
		} else {
			// shift counts the section headers and the items of the sections passed so far
			int shift = 0;
			ArrayList<T> section;
			// Example with A=[a0,a1] and B=[b0]: positions are 0 A, 1 a0, 2 a1, 3 B, 4 b0. For
			// position 4, the A pass moves shift to 3, the B pass moves it to 4, and B.get(0) is
			// returned.
			for (String sectionName : visibleSections.keySet()) {
				if (position == shift) {
					return sectionName;
				}
				shift++;
				section = visibleSections.get(sectionName);
				if (section.size() < position - shift + 1) {
					shift += section.size();
					continue;
				}
				return section.get(position
						- shift);
			}
			return null;
		}
	}

	@Override
	public int getItemCount() {
		// Must agree with getItem: one row per header plus each item. Headerless mode counts the
		// items plus one for the loading marker.
		int size = 0;
		if (!visibleSections.isEmpty()) {
			if (visibleSections.containsKey(NULL_HEADER)) {
				size = visibleSections.get(NULL_HEADER).size();
				if (visibleSections.containsKey(LOADING_MORE_HEADER)) {
					size++;
				}
			} else {
				for (String sectionName : visibleSections.keySet()) {
					size++;
					size += visibleSections.get(sectionName).size();
				}
			}
		}

		if (hasFooter) {
			size++;
		}
		return size;
	}

	@Override
	public int getItemViewType(int index) {
		// The empty footer is checked first because getItem has no entry for it.
		if (index == getItemCount() - 1 && hasFooter) {
			return VIEW_TYPE_EMPTY;
		}

		Object item = getItem(index);
		// Section names and the loading marker come back as Strings; anything else is
		// VIEW_TYPE_INVALID and handled as an item row.
		if (item instanceof String) {
			String headerTag = (String) item;
			if (headerTag.equals(LOADING_MORE_HEADER)) {
				return VIEW_TYPE_FOOTER;
			}
			return VIEW_TYPE_HEADER;
		} else {
			return VIEW_TYPE_INVALID;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int itemType) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (itemType == VIEW_TYPE_EMPTY) {
			return createEmptyFooterHolder(inflater.inflate(getEmptyFooterLayoutRes(), viewGroup, false));
		} else if (itemType == VIEW_TYPE_HEADER) {
			return createHeaderHolder(inflater.inflate(getHeaderLayoutRes(), viewGroup, false));
		} else if (itemType == VIEW_TYPE_FOOTER) {
			return createLoadingHolder(inflater.inflate(getFooterLayoutRes(), viewGroup, false));
		} else {
			// Every other type (for items, VIEW_TYPE_INVALID) goes to the subclass.
			return createItemHolder(itemType,
					inflater.inflate(getItemLayoutRes(itemType), viewGroup, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The dispatch mirrors onCreateViewHolder, so each holder is bound by the method that
		// knows its class.
		int itemViewType = getItemViewType(position);
		if(itemViewType == VIEW_TYPE_EMPTY) {
			bindEmptyFooter(position, viewHolder);
		} else if(itemViewType == VIEW_TYPE_HEADER) {
			bindSectionHeader(position, viewHolder);
		} else if(itemViewType == VIEW_TYPE_FOOTER) {
			bindLoadingFooter(position, viewHolder);
		} else {
			bindItem(position, viewHolder, itemViewType);
		}
	}

	/**
	 * Holds a header's title and optional subtitle and handles the click that toggles its section;
	 * subclasses supply an arrow by overriding getArrowView.
	 */
	public class SectionHeaderHolder extends RecyclerView.ViewHolder {

		TextView titleView;
		TextView subtitleView;

		public void animateCollapse(View arrow) {
			if(arrow!=null) {
				arrow.animate().setDuration(150).rotation(getCollapsedRotation());
			}
		}

		public void animateExpand(View arrow) {
			if(arrow!=null) {
				arrow.animate().setDuration(150).rotation(getExpandedRotation());
			}
		}

		protected View getArrowView() {
			return null;
		}

		/**
		 * A section in expandedSections (items hidden) gets the collapsed rotation of 0, and a
		 * shown one gets 90 degrees. Nothing happens unless getArrowView returns a view.
		 */
		public void setArrowExpanded(boolean isExpanded) {
			View arrow = getArrowView();
			if(arrow!=null) {
				arrow.setRotation(isExpanded ? getCollapsedRotation() : getExpandedRotation());
				arrow.setVisibility(View.VISIBLE);
			}
		}

		public int getExpandedRotation() {
			return 90;
		}

		public int getCollapsedRotation() {
			return 0;
		}

		/**
		 * The subtitle appears only when the section has no visible items, empty text exists and
		 * the section is not in expandedSections.
		 */
		public void bindEmptyText(boolean isEmpty, boolean isExpanded) {
			if(subtitleView!=null) {
				subtitleView.setVisibility(isEmpty && getEmptyText()!=null && !isExpanded ? View.VISIBLE : View.GONE);
				subtitleView.setText(getEmptyText());
			}
		}

		public SectionHeaderHolder(View view) {
			super(view);

			// The title id comes from getHeaderTextId; text2 is looked up as an optional subtitle
			// and may be absent.
			titleView = (TextView) view.findViewById(getHeaderTextId());
			subtitleView = (TextView) view.findViewById(android.R.id.text2);

			view.setOnClickListener(view1 -> onHeaderClick(view1));
		}

		/**
		 * The section key is read back from the title, so the title must hold exactly the key that
		 * bindSectionHeader set.
		 */
		private void onHeaderClick(View view) {
			String name = titleView.getText().toString();
            boolean isSectionLocked = listener!=null && listener.isSectionLocked(name);
			if (!isSectionLocked && collapsible) {
				// The size comes from allSections because a hidden section's visible list is
				// empty. It is read before toggling, so the notified range matches the items that
				// appear or vanish.
				int size = allSections.get(name).size();
				boolean isExpanded = toggleSection(titleView.getText().toString());
				refreshVisibleSections();
				// Item rows start right after the header; e.g. a header at 3 with 4 items notifies
				// positions 4 to 7.
				int startPos = getAdapterPosition();
				if (isExpanded) {
					notifyItemRangeRemoved(startPos + 1, size);
				} else {
					notifyItemRangeInserted(startPos + 1, size);
				}
				updateContentDescription(name, isExpanded, titleView);
			}
		}

		/**
		 * Returns true when the section was added to expandedSections, meaning its items are now
		 * hidden; the arrow animates to match over 150 ms.
		 */
		private boolean toggleSection(String section) {
			final boolean isExpanded;
			if (isExpanded(section)) {
				isExpanded = false;
				expandedSections.remove(section);
				animateExpand(getArrowView());
			} else {
				isExpanded = true;
				expandedSections.add(section);
				animateCollapse(getArrowView());
			}

			return isExpanded;
		}
	}

	protected abstract CharSequence getEmptyText();

	private class EmptyFooterHolder extends RecyclerView.ViewHolder {

		public EmptyFooterHolder(View item) {
			super(item);
		}
	}

	protected class LoadingFooterHolder extends RecyclerView.ViewHolder {

		public LoadingFooterHolder(View item) {
			super(item);
			ProgressBar progressBar = (ProgressBar) item.findViewById(getProgressBarId());
		}

	}

	/**
	 * Base holder for item rows. The click handler is set only if a listener exists when the
	 * holder is built, so setItemClickListener must be called before rows are created.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ItemViewHolder(View view) {
			super(view);

			if(listener != null) {
				view.setClickable(true);
				view.setFocusable(true);
				view.setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View view) {
			if(listener!=null && isItemClickable(getLayoutPosition())) {
				// The cast relies on the clicked position being an item row rather than a header.
				listener.onItemClick((T) getItem(getLayoutPosition()));
			}
		}
	}
}
