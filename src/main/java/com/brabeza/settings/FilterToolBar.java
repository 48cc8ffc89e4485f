/*
 * Builds a Swing toolbar of five combo boxes (status, type, date, level and resource) and keeps
 * their selections as display strings in filterValues, one slot per FilterField ordinal. Listener
 * objects attached in initialize call back through the static accessors at the bottom. Date
 * choices go through selectDate, which computes calendar bounds, turns the choice into a TimeRange
 * list, and hands it to setFilterValue; that method formats the list into the DATE slot and,
 * outside a programmatic update, submits a new FilterState and notifies the host. setState works
 * the other way, pushing a saved FilterState into the boxes with the updating flag set, so
 * setFilterValue calls made meanwhile only record values. The level and resource lists are rebuilt
 * from the view model and the stored log entries when change notifications arrive.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.FilterChange;
import com.brabeza.LogEntry;
import com.brabeza.Operator;
import com.brabeza.Settings;
import com.brabeza.TimeRange;

/**
 * Acts both as the filter UI and as a FilterListener/RefreshListener; initialize registers it with
 * Registry so it can receive filtersChanged and entriesChanged.
 */
public class FilterToolBar extends JToolBar implements FilterListener, RefreshListener {

	/**
	 * resetValues fills this list in the order status, type, date, level, resource, and every
	 * reader indexes it by FilterField ordinal, so the list only works if the enum keeps that
	 * order.
	 */
	private ArrayList<String> filterValues = null;

	private JComboBox statusBox;
	private JComboBox typeBox;
	private JComboBox dateBox;
	private JComboBox levelBox;
	private JComboBox resourceBox;
	
	private FilterHost host = null;
	FilterSelection selection = null;
	/**
	 * Index of the last accepted date entry; selectDate restores it when the custom range dialog
	 * is cancelled.
	 */
	private int lastDateIndex = 0;
	private boolean reportsMode = false;
	FilterActions actions;
	/**
	 * Starts as a single IS_ANY_VALUE range; setFilterValue falls back to it when given null, and
	 * storeValues formats it. selectDate declares a local of the same name, so its result reaches
	 * filterValues but does not replace this field.
	 */
	LinkedList<TimeRange> timeRanges = null;
	FilterState state = null;
	/**
	 * True only inside setState, so setFilterValue records values without rebuilding or submitting
	 * state while boxes are set programmatically.
	 */
	private boolean updating = false;
	private Action levelAction = null;
	private Action resourceAction = null;
	private ViewModel viewModel = null;
	/**
	 * Set around list refills in filtersChanged and entriesChanged; listeners read it through
	 * isRefreshing.
	 */
	private boolean refreshing = false;

	public static final String STATUS_ANY;
	public static final String TYPE_ANY;
	public static final String DATE_ANY;
	public static final String LEVEL_ANY;
	public static final String RESOURCE_ANY;
	public static final String WEEK ;
	public static final String WEEK_OPEN;
	public static final String MONTH;
	public static final String MONTH_OPEN;
	public static final String DAY ;
	public static final String DAY_OPEN;
	public static final String QUARTER ;
	public static final String QUARTER_OPEN ;
	public static final String YEAR;
	public static final String YEAR_OPEN;
	public static final String DAY_RANGE ;
	public static final String WEEK_RANGE;
	public static final String MONTH_RANGE;
	public static final String QUARTER_RANGE;
	public static final String YEAR_RANGE ;
	public static final String CUSTOM_RANGE ;
	public static final String CUSTOM_DATE;
	public static final String CUSTOM_RANGE_TO;
	public static final String PREVIOUS_HOUR;
	public static final String PREVIOUS_DAY ;
	public static final String PREVIOUS_WEEK ;
	public static final String PREVIOUS_MONTH;
	public static final String PREVIOUS_YEAR ;
	public static final String STATUS_PENDING;
	public static final String STATUS_CLOSED ;
	public static final String STATUS_NEW;
	public static final String ALL_TIME;
	public static final String STATUS_OPEN;
	public static final String STATUS_DONE;
	public static final String STATUS_FAILED;
	public static final String STATUS_RESOLVED;
	public static final String TYPE_NOTICE;
	public static final String TYPE_EVENT;
	public static final String TYPE_ALERT;
	public static final String DATE_NONE; 
	public static final String TYPE_NONE ;
	public static final String STATUS_NONE;
	public static final String LEVEL_NOT_SET ;
	/**
	 * Copied into a local at the start of several methods; when it is zero, every branch tested on
	 * that local is skipped.
	 */
	public static int guardFlag;

	/**
	 * Message keys used by index: 0 labels the toolbar, 1 is the prefix shared by parseDateText
	 * and fillResources, 2 is the entry load error, 3 the busy alert, 4 the description marker
	 * that makes setState reset values.
	 */
	private static final String[] texts = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) 
	};
	
	static {
		// Each constant is the localized Messages text for its key. selectDate compares the chosen
		// box text with these by equals in a fixed order, so if two constants localize to the same
		// text, the earlier branch always wins.
		STATUS_ANY =  Messages.get(decodeString(decodeChars("")));
		TYPE_ANY = Messages.get(decodeString(decodeChars("")));
		DATE_ANY = Messages.get(decodeString(decodeChars("")));
		LEVEL_ANY = Messages.get(decodeString(decodeChars("")));
		RESOURCE_ANY = Messages.get(decodeString(decodeChars("")));
		WEEK = Messages.get(decodeString(decodeChars("")));
		WEEK_OPEN = Messages.get(decodeString(decodeChars("")));
		MONTH = Messages.get(decodeString(decodeChars("")));
		MONTH_OPEN = Messages.get(decodeString(decodeChars("")));
		DAY = Messages.get(decodeString(decodeChars("")));
		DAY_OPEN = Messages.get(decodeString(decodeChars("")));
		QUARTER = Messages.get(decodeString(decodeChars("")));
		QUARTER_OPEN = Messages.get(decodeString(decodeChars("")));
		YEAR = Messages.get(decodeString(decodeChars("")));
		YEAR_OPEN = Messages.get(decodeString(decodeChars("")));
		DAY_RANGE = Messages.get(decodeString(decodeChars("")));
		WEEK_RANGE = Messages.get(decodeString(decodeChars("")));
		MONTH_RANGE = Messages.get(decodeString(decodeChars("")));
		QUARTER_RANGE = Messages.get(decodeString(decodeChars("")));
		YEAR_RANGE = Messages.get(decodeString(decodeChars("")));
		CUSTOM_RANGE = Messages.get(decodeString(decodeChars("")));
		CUSTOM_DATE = Messages.get(decodeString(decodeChars("")));
		CUSTOM_RANGE_TO = Messages.get(decodeString(decodeChars("")));
		PREVIOUS_HOUR = Messages.get(decodeString(decodeChars("")));
		PREVIOUS_DAY = Messages.get(decodeString(decodeChars("")));
		PREVIOUS_WEEK = Messages.get(decodeString(decodeChars("")));
		PREVIOUS_MONTH = Messages.get(decodeString(decodeChars("")));
		PREVIOUS_YEAR = Messages.get(decodeString(decodeChars("")));
		STATUS_PENDING = Messages.get(decodeString(decodeChars("")));
		STATUS_CLOSED = Messages.get(decodeString(decodeChars("")));
		STATUS_NEW = Messages.get(decodeString(decodeChars("")));
		ALL_TIME = Messages.get(decodeString(decodeChars("")));
		STATUS_OPEN = Messages.get(decodeString(decodeChars("")));
		STATUS_DONE = Messages.get(decodeString(decodeChars("")));
		STATUS_FAILED = Messages.get(decodeString(decodeChars("")));
		STATUS_RESOLVED = Messages.get(decodeString(decodeChars("")));
		TYPE_NOTICE = Messages.get(decodeString(decodeChars("")));
		TYPE_EVENT = Messages.get(decodeString(decodeChars("")));
		TYPE_ALERT = Messages.get(decodeString(decodeChars("")));
		DATE_NONE = Messages.get(decodeString(decodeChars("")));
		TYPE_NONE = Messages.get(decodeString(decodeChars("")));
		STATUS_NONE = Messages.get(decodeString(decodeChars("")));
		LEVEL_NOT_SET = Messages.get(decodeString(decodeChars("")));
	}
	
	/**
	 * The viewModel stays null here, so filtersChanged never refills the level list for toolbars
	 * built this way.
	 */
	public FilterToolBar(String title, FilterHost host, boolean reportsMode) {
		super(title);
		this.reportsMode = reportsMode;
		initialize(host);
	}
	
	/**
	 * This form always runs in reports mode, so the date box gets the shorter list.
	 */
	public FilterToolBar(String title, FilterHost host, ViewModel viewModel) {
		super(title);
		reportsMode = true;
		this.viewModel = viewModel;
		initialize(host);
	}
	
	/**
	 * A null ranges argument uses the timeRanges field; for example, selecting DATE_ANY in
	 * selectDate passes null, so the DATE slot receives the formatted initial any-value range.
	 */
	private void setFilterValue(FilterField field, LinkedList<TimeRange> ranges) {

		if (null == ranges) {
			ranges = timeRanges;
		}
		
		String value = AppContext.getSettings().formatRanges(ranges);
		filterValues.set(field.ordinal(), value);

		if (!updating) {
			// The rebuilt state keeps the old title and is handed this same filterValues list.
			state = new FilterState(state.getTitle(), filterValues);
			// Submission and the host update happen only when online and not read-only; otherwise
			// the change stays local to this toolbar.
			if (AppContext.isOnline() && !Session.isReadOnly()) {
				AppContext.submit(new Request(Client.getInstance().getCurrent().getId(),
						new FilterState(state.getTitle(), filterValues)));
				host.update(false, this);
			}
		}
	}

	/**
	 * Steps run in a fixed order: values are reset before the first FilterState is built, and
	 * listeners are attached only after every box is filled, so building the boxes with their
	 * first items selected triggers no filter callbacks.
	 */
	public void initialize(final FilterHost host) {
		int i = guardFlag;
		Registry.getInstance().register(this);
		this.host = host;
		setFloatable(false);
		add(new JLabel(Messages.get(texts[0])));
		addSeparator();
		actions = new FilterActions(this);
		// The number passed only sets capacity; the list stays empty until resetValues adds its
		// five entries.
		filterValues = new ArrayList<String>(FilterField.values().length);
		resetValues();
		state = new FilterState("", filterValues);

		Vector statuses = new Vector();
		statuses.addElement(STATUS_ANY);
		statuses.addElement(STATUS_NEW);
		statuses.addElement(STATUS_OPEN);
		statuses.addElement(STATUS_CLOSED);
		statuses.addElement(STATUS_PENDING);
		statuses.addElement(STATUS_RESOLVED);
		statuses.addElement(STATUS_FAILED);
		statuses.addElement(STATUS_DONE);
		statusBox = new JComboBox(statuses);
		// Capping the maximum size at the preferred size keeps the toolbar layout from stretching
		// the box.
		statusBox.setMaximumSize(statusBox.getPreferredSize());
		add(statusBox);

		addSeparator();
		Vector types = new Vector();
		types.addElement(TYPE_ANY);
		types.addElement(TYPE_EVENT);
		types.addElement(TYPE_ALERT);
		types.addElement(TYPE_NOTICE);
		typeBox = new JComboBox(types);
		typeBox.setMaximumSize(typeBox.getPreferredSize());
		add(typeBox);

		addSeparator();
		final Vector dates = new Vector();
		dates.addElement(DATE_ANY);
		dates.addElement(DAY_RANGE);
		dates.addElement(CUSTOM_RANGE);
		dates.addElement(WEEK);
		dates.addElement(WEEK_OPEN);
		dates.addElement(MONTH);
		dates.addElement(MONTH_OPEN);
		dates.addElement(CUSTOM_DATE);
		dates.addElement(PREVIOUS_HOUR);
		dates.addElement(PREVIOUS_DAY);
		dates.addElement(PREVIOUS_WEEK);
		dates.addElement(PREVIOUS_MONTH);
		dates.addElement(PREVIOUS_YEAR);
		// Reports mode leaves out these ten entries, so date box indices, including lastDateIndex,
		// differ between the two modes.
		if (!reportsMode) {
			dates.addElement(DAY);
			dates.addElement(DAY_OPEN);
			dates.addElement(QUARTER);
			dates.addElement(QUARTER_OPEN);
			dates.addElement(YEAR);
			dates.addElement(YEAR_OPEN);
			dates.addElement(WEEK_RANGE);
			dates.addElement(MONTH_RANGE);
			dates.addElement(QUARTER_RANGE);
			dates.addElement(YEAR_RANGE);
		}
		dateBox = new JComboBox(dates);
		dateBox.setMaximumSize(dateBox.getPreferredSize());
		add(dateBox);

		addSeparator();

		timeRanges = new LinkedList<TimeRange>();
		// The default date range that setFilterValue and storeValues fall back to.
		timeRanges.add(new TimeRange(0, Operator.IS_ANY_VALUE, null, null, true));

		Vector levels = new Vector();
		levels.addElement(LEVEL_ANY);
		levels.addElement(LEVEL_NOT_SET); 
		levelBox = new JComboBox(levels);
		levelBox.setMaximumSize(new Dimension((int) levelBox
				.getPreferredSize().getWidth(), (int) levelBox
				.getPreferredSize().getHeight()));
		add(levelBox);

		addSeparator();

		Vector resources = new Vector();
		resources.addElement(RESOURCE_ANY); 

		resourceBox = new JComboBox(resources);
		// Width is fixed at 200 pixels because the resource list is refilled later with names of
		// any length; only the height follows the preferred size.
		resourceBox.setMaximumSize(new Dimension(200, (int) resourceBox
				.getPreferredSize().getHeight()));
		add(resourceBox);
		addSeparator();

		statusBox.addActionListener(new StatusListener(this, STATUS_ANY));

		typeBox.addActionListener(new TypeListener(this, TYPE_ANY));

		dateBox.addActionListener(new DateListener(this, DATE_ANY));

		// Both bind methods remove the previously attached listener first, so calling them again
		// leaves one listener per box.
		bindLevelListener();
		bindResourceListener();
		if (i != 0)
			AppContext.toggleFlag = !AppContext.toggleFlag;
	}

	private void bindLevelListener() {

		if (levelAction != null)
			levelBox.removeActionListener(levelAction);
		levelAction = new LevelListener(this);
		levelBox.addActionListener(levelAction);
	}

	private void bindResourceListener() {
		if (resourceAction != null)
			resourceBox.removeActionListener(resourceAction);
		resourceAction = new ResourceListener(this);
		resourceBox.addActionListener(resourceAction);
	}

	/**
	 * Shows the busy alert and reports the same condition; the alert and the return value each
	 * query UiHelper.isBusy separately.
	 */
	private boolean isBlocked() {
		if (UiHelper.isBusy()) {
			Alerts.show(10, texts[3]);
		}
		return UiHelper.isBusy();
	}

	/**
	 * An empty value means the box's current selection. With a customDate, the bounds are built
	 * around that date and the custom builders are used; otherwise they are built around the
	 * current time with the current builders. All bounds are computed first, then one is chosen by
	 * value.
	 */
	public void selectDate(String value, GregorianCalendar customDate) {
		int i = guardFlag;

		if (value.equals(""))
			value = (String) dateBox.getSelectedItem();
		GregorianCalendar today = new GregorianCalendar();

		boolean custom;
		if (customDate == null) {
			today.setTimeInMillis(System.currentTimeMillis());
			custom = false;
			if (i != 0) {
				today.setTimeInMillis(customDate.getTimeInMillis());
				custom = true;
			}
		} else {
			today.setTimeInMillis(customDate.getTimeInMillis());
			custom = true;
		}

		GregorianCalendar todayStart = (GregorianCalendar) today.clone();
		CalendarUtil.truncate(todayStart, false);
		
		// The end is one day minus one second after the truncated start; a start at midnight gives
		// 23:59:59 of the same day.
		GregorianCalendar todayEnd = (GregorianCalendar) todayStart.clone();
		CalendarUtil.truncate(todayEnd, false);
		todayEnd.add(GregorianCalendar.DAY_OF_YEAR, 1);
		todayEnd.add(GregorianCalendar.SECOND, -1);

		today.setFirstDayOfWeek(AppContext.getSettings().getFirstDayOfWeek());
		// Days since the configured first weekday: with Monday (2) first and today Wednesday (4),
		// (4 - 2 + 7) % 7 = 2; with today Sunday (1), (1 - 2 + 7) % 7 = 6. The added 7 keeps the
		// remainder non-negative.
		int daysFromFirstWeekDay = (today.get(GregorianCalendar.DAY_OF_WEEK)
				- today.getFirstDayOfWeek() + 7) % 7;
		GregorianCalendar curWeekStart = (GregorianCalendar) today.clone();
		curWeekStart
				.add(GregorianCalendar.DAY_OF_MONTH, -daysFromFirstWeekDay);
		
		CalendarUtil.truncate(curWeekStart, false);
		GregorianCalendar curWeekEnd = (GregorianCalendar) curWeekStart.clone();
		// Week end is seven days after the week start minus one second.
		curWeekEnd.add(GregorianCalendar.DAY_OF_MONTH, 7);
		curWeekEnd.add(GregorianCalendar.SECOND, -1);

		GregorianCalendar monthStart = (GregorianCalendar) today.clone();
		
		CalendarUtil.truncate(monthStart, true);
		GregorianCalendar monthEnd = (GregorianCalendar) monthStart.clone();
		monthEnd.add(GregorianCalendar.MONTH, 1);
		monthEnd.add(GregorianCalendar.SECOND, -1);

		int quarterNum = CalendarUtil.quarterOf(today.get(GregorianCalendar.MONTH));
		GregorianCalendar quarterStart = (GregorianCalendar) today.clone();
		// With quarters numbered from 1, quarter 2 gives month index 3 * 2 - 3 = 3, which is
		// April.
		quarterStart.set(GregorianCalendar.MONTH, 3 * quarterNum - 3);
		
		CalendarUtil.truncate(quarterStart, true);
		GregorianCalendar quarterEnd = (GregorianCalendar) quarterStart
				.clone();
		quarterEnd.add(GregorianCalendar.MONTH, 3);
		quarterEnd.add(GregorianCalendar.SECOND, -1);

		GregorianCalendar yearStart = (GregorianCalendar) today.clone();
		
		CalendarUtil.truncate(yearStart, true);
		yearStart.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);
		// ERA 1 is GregorianCalendar.AD.
		yearStart.set(GregorianCalendar.ERA, 1);
		GregorianCalendar yearEnd = (GregorianCalendar) yearStart.clone();
		yearEnd.add(GregorianCalendar.YEAR, 1);
		yearEnd.add(GregorianCalendar.SECOND, -1);

		// Stays null when no branch below matches or a dialog yields nothing, which makes
		// setFilterValue use the field's ranges.
		LinkedList<TimeRange> timeRanges = null;
		
		// Any date returns early; setFilterValue gets null and formats the field's default range.
		if (value.equals(DATE_ANY) && i==0) {
			lastDateIndex = dateBox.getSelectedIndex();
			setFilterValue(FilterField.DATE, timeRanges);
			return;
		}

		if (value.equals(CUSTOM_RANGE))
		{
			RangeQuery.show(AppContext.mainFrame);
			// A cancelled dialog puts the date box back to the last accepted entry and changes no
			// filter value.
			if (RangeQuery.getResult() != 1) {
				dateBox.setSelectedIndex(lastDateIndex);
				return;
			}
			timeRanges = TimeRange.range(RangeQuery
					.getStart(), RangeQuery.getEnd());
		}
		else if (value.equals(DAY)) {
			// Closed entries pass true or 2 with the period bounds; the _OPEN entries further down
			// pass false or 3 with the same bounds.
			if (custom)
				timeRanges = TimeRange.customRange(todayStart.getTime(),
						todayEnd.getTime(), true);
			else
				timeRanges = TimeRange.currentRange(2,
						todayStart.getTime(), todayEnd.getTime());
		} else if (value.equals(WEEK)) {
			if (custom)
				timeRanges = TimeRange.customRange(curWeekStart
						.getTime(), curWeekEnd.getTime(), true);
			else
				timeRanges = TimeRange.currentRange(2,
						curWeekStart.getTime(), curWeekEnd.getTime());
		} else if (value.equals(MONTH)) {
			if (custom)
				timeRanges = TimeRange.customRange(monthStart
						.getTime(), monthEnd.getTime(), true);
			else
				timeRanges = TimeRange.currentRange(2,
						monthStart.getTime(), monthEnd.getTime());
		} else if (value.equals(QUARTER)) {
			if (custom)
				timeRanges = TimeRange.customRange(quarterStart
						.getTime(), quarterEnd.getTime(), true);
			else
				timeRanges = TimeRange.currentRange(2,
						quarterStart.getTime(), quarterEnd.getTime());
		} else if (value.equals(YEAR)) {
			if (custom)
				timeRanges = TimeRange.customRange(yearStart.getTime(),
						yearEnd.getTime(), true);
			else
				timeRanges = TimeRange.currentRange(2,
						yearStart.getTime(), yearEnd.getTime());
		} else if (value.equals(DAY_OPEN)) {
			if (custom)
				timeRanges = TimeRange.customRange(todayStart.getTime(),
						todayEnd.getTime(), false);
			else
				timeRanges = TimeRange.currentRange(3,
						todayStart.getTime(), todayEnd.getTime());
		} else if (value.equals(WEEK_OPEN)) {
			if (custom)
				timeRanges = TimeRange.customRange(curWeekStart
						.getTime(), curWeekEnd.getTime(), false);
			else
				timeRanges = TimeRange.currentRange(3,
						curWeekStart.getTime(), curWeekEnd.getTime());
		} else if (value.equals(MONTH_OPEN)) {
			if (custom)
				timeRanges = TimeRange.customRange(monthStart
						.getTime(), monthEnd.getTime(), false);
			else
				timeRanges = TimeRange.currentRange(3,
						monthStart.getTime(), monthEnd.getTime());
		} else if (value.equals(QUARTER_OPEN)) {
			if (custom)
				timeRanges = TimeRange.customRange(
						quarterStart.getTime(), quarterEnd.getTime(), false);
			else
				timeRanges = TimeRange.currentRange(
						3, quarterStart
								.getTime(), quarterEnd.getTime());
		} else if (value.equals(YEAR_OPEN)) {
			if (custom)
				timeRanges = TimeRange.customRange(yearStart.getTime(),
						yearEnd.getTime(), false);
			else
				timeRanges = TimeRange.currentRange(3,
						yearStart.getTime(), yearEnd.getTime());
		} else if (value.equals(DAY_RANGE)) {
			// The *_RANGE entries use the period builders instead of the range builders, with the
			// same bounds.
			if (custom)
				timeRanges = TimeRange.customPeriod(todayStart.getTime(),
						todayEnd.getTime());
			else
				timeRanges = TimeRange.currentPeriod(
						todayStart.getTime(), todayEnd.getTime());
		} else if (value.equals(WEEK_RANGE)) {
			if (custom)
				timeRanges = TimeRange.customPeriod(curWeekStart.getTime(),
						curWeekEnd.getTime());
			else
				timeRanges = TimeRange.currentPeriod(
						curWeekStart.getTime(), curWeekEnd.getTime());
		} else if (value.equals(MONTH_RANGE)) {
			if (custom)
				timeRanges = TimeRange.customPeriod(monthStart.getTime(),
						monthEnd.getTime());
			else
				timeRanges = TimeRange.currentPeriod(
						monthStart.getTime(), monthEnd.getTime());
		} else if (value.equals(QUARTER_RANGE)) {
			if (custom)
				timeRanges = TimeRange.customPeriod(quarterStart.getTime(),
						quarterEnd.getTime());
			else
				timeRanges = TimeRange.currentPeriod(quarterStart
						.getTime(), quarterEnd.getTime());
		} else if (value.equals(YEAR_RANGE)) {
			if (custom)
				timeRanges = TimeRange.customPeriod(yearStart.getTime(),
						yearEnd.getTime());
			else
				timeRanges = TimeRange.currentPeriod(
						yearStart.getTime(), yearEnd.getTime());
		} else if (value.equals(CUSTOM_DATE)) {
			DateQuery.show(AppContext.mainFrame, DateField2.DATE);
			// A result other than 1 returns before lastDateIndex or the filter value changes; a
			// null date leaves timeRanges null, so the field's ranges are used.
			if (DateQuery.getResult() != 1)
				return;
			Date date = DateQuery.getDate();
			if(date != null) {
				timeRanges = TimeRange.onDate(date);
			}
		} else if (value.equals(CUSTOM_RANGE_TO)) {
			// This entry and ALL_TIME are not in the date box list, so they are reached only
			// through a value passed by a caller; if the dialog is cancelled, timeRanges stays
			// null.
			RangeQuery.show(AppContext.mainFrame);
			if (RangeQuery.getResult() == 1) {
				timeRanges = TimeRange.rangeTo(RangeQuery
						.getStart(), RangeQuery.getEnd());
			}
		} else if (value.equals(PREVIOUS_HOUR)) {
			timeRanges = TimeRange.previousHour();
		} else if (value.equals(PREVIOUS_DAY)) {
			timeRanges = TimeRange.previousDay();
		} else if (value.equals(PREVIOUS_WEEK)) {
			timeRanges = TimeRange.previousWeek();
		} else if (value.equals(PREVIOUS_MONTH)) {
			timeRanges = TimeRange.previousMonth();
		} else if (value.equals(PREVIOUS_YEAR)) {
			timeRanges = TimeRange.previousYear();
		} else if (value.equals(ALL_TIME)) {
			timeRanges = TimeRange.allTime();
		}
		// Reached for every matched or unmatched value that did not return early, so the current
		// index is recorded as accepted.
		lastDateIndex = dateBox.getSelectedIndex();

		setFilterValue(FilterField.DATE, timeRanges);
	}

	public JComboBox getDateBox() {
		return dateBox;
	}

	public JComboBox getLevelBox() {
		return levelBox;
	}

	public JComboBox getResourceBox() {
		return resourceBox;
	}

	public JComboBox getStatusBox() {
		return statusBox;
	}

	public JComboBox getTypeBox() {
		return typeBox;
	}

	public boolean isReportsMode() {
		return reportsMode;
	}

	/**
	 * Applies the enabled flag to each child component before the toolbar itself.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		int i = guardFlag;
		Component[] comps = getComponents();
		for (int j = 0, length = comps.length; j < length; j++) {
			Component c = comps[j];
			c.setEnabled(enabled);
			if(i != 0)
			    return;
			if(i != 0)
				break;
		}
		super.setEnabled(enabled);
	}

	public void reset() {
		statusBox.setSelectedIndex(0);
		typeBox.setSelectedIndex(0);
		dateBox.setSelectedIndex(0);
		levelBox.setSelectedIndex(0);
		resourceBox.setSelectedIndex(0);
		// Clears any stored selection once all five boxes are back on their first entry.
		selection = null;
	}

	public ArrayList<String> getFilterValues() {
		return filterValues;
	}

	/**
	 * Text that starts with the shared prefix plus a space is parsed without the prefix and with
	 * the flag true; for example, prefix + " x" parses "x" with true, while plain "x" parses with
	 * false.
	 */
	private  LinkedList<TimeRange> parseDateText(String dateText) {
		LinkedList<TimeRange> result;
		String prefix = Messages.get(texts[1]) + " ";
		if (dateText.startsWith(prefix)) {
			result = TimeRange.parse(dateText
					.substring(prefix.length()),
					true, AppContext.getSettings());
		} else
			result = TimeRange.parse(dateText, false, AppContext.getSettings());
		return result;
	}

	public FilterState getState() {
		return state;
	}
	
	/**
	 * Order must match the FilterField ordinals used by setFilterValue, setState and storeValues.
	 */
	private void resetValues() {
		filterValues.clear();
		filterValues.add(STATUS_ANY);
		filterValues.add(TYPE_ANY);
		filterValues.add(DATE_ANY);
		filterValues.add(LEVEL_ANY);
		filterValues.add(RESOURCE_ANY);
	}
	
	public void setState(FilterState state) {

		// While Guard is active, the incoming state is ignored completely.
		if (Guard.isActive())
			return;
		this.state = state;
		updating = true;
		// A state whose description contains the marker text loses its title and gets the default
		// values list.
		if (this.state.getDescription().contains(Messages.get(texts[4]))) {
			this.state.setTitle("");
			resetValues();
			this.state.setValues(filterValues);
		}

		// A default state selects the first entry of every box and returns early, clearing
		// updating first.
		if (state.isDefault() ) {
			getStatusBox().setSelectedIndex(0);
			getTypeBox().setSelectedIndex(0);
			getDateBox().setSelectedIndex(0);
			getLevelBox().setSelectedIndex(0);
			getResourceBox().setSelectedIndex(0);
			if(guardFlag == 0) {
			    updating = false;
			    return;
			}
		} 
		final ArrayList<String> filterValues = state.getValues();

		// Because these combo boxes are not editable, setSelectedItem leaves a box unchanged when
		// the stored text is not one of its entries; the DATE slot holds formatted ranges, so the
		// date box only moves when that text matches an entry.
		getStatusBox().setSelectedItem(filterValues.get(FilterField.STATUS.ordinal()));
		getTypeBox().setSelectedItem(filterValues.get(FilterField.TYPE.ordinal()));
		getDateBox().setSelectedItem(filterValues.get(FilterField.DATE.ordinal()));
		getLevelBox().setSelectedItem(filterValues.get(FilterField.LEVEL.ordinal()));
		getResourceBox().setSelectedItem(filterValues.get(FilterField.RESOURCE.ordinal()));

		// The values are copied into the toolbar's own list before updating is cleared, so later
		// setFilterValue calls start from the loaded state.
		this.filterValues.clear();
		this.filterValues.addAll(filterValues);
		updating = false;
	}

	
	/**
	 * The DATE slot is taken from the timeRanges field, not from the date box text.
	 */
	public void storeValues() {
		Settings settings = AppContext.getSettings();
		filterValues.set(FilterField.STATUS.ordinal(), (String) statusBox.getSelectedItem());
		filterValues.set(FilterField.TYPE.ordinal(), (String) typeBox.getSelectedItem());
		filterValues.set(FilterField.DATE.ordinal(), settings.formatRanges(timeRanges));
		filterValues.set(FilterField.LEVEL.ordinal(), (String) levelBox.getSelectedItem());
		filterValues.set(FilterField.RESOURCE.ordinal(), (String) resourceBox.getSelectedItem());
	}


	/**
	 * Rebuilds the level list first, then the resource list; unlike the change callbacks, this
	 * path does not set refreshing.
	 */
	public void setLevelCount(int levelsCount) {
		fillLevels(levelsCount);
		fillResources();
	}
	
	/**
	 * Rebuilds the list as the any entry, the not-set entry, then "1" to levelsCount; for example,
	 * 3 gives any, not set, 1, 2, 3, and zero or a negative count leaves only the first two.
	 */
	private void fillLevels(int levelsCount) {
		int i = guardFlag;
		JComboBox levelBox = getLevelBox();
		levelBox.removeAllItems();
		levelBox.addItem(LEVEL_ANY);
		levelBox.addItem(LEVEL_NOT_SET);
		int j = 1;
		while(j <= levelsCount){
		levelBox.addItem(String.valueOf(j));
		j++;
		if(i != 0)
		    break;
		}
	}

	private void fillResources() {
		int i = guardFlag;
		LinkedList<LogEntry> allEntries;
		// OutOfMemoryError is rethrown; any other exception shows the error alert and returns with
		// the resource box untouched.
		try {
			allEntries = AppContext.getSettings().getEntries();
		} catch (OutOfMemoryError e) {
			throw e;
		} catch (Exception e) {
		    Alerts.error(texts[2]);
			return;
		}
		final LinkedList<String> cachedRes = new LinkedList<String>();
		for (final LogEntry entry : allEntries) {
			final String resource = entry.getResource();
			if(i != 0)
			    break;
			// Keeps each non-null, non-empty resource once; for example, entries b, a, b and an
			// empty one give a and b.
			if (resource != null && resource.length() > 0 && !cachedRes.contains(resource)) {
				cachedRes.add(resource);
			}
			if(i != 0)
			    break;
		}

		if(i == 0){
		// Sorted in natural String order before the box is cleared and refilled with the any entry
		// first.
		Collections.sort(cachedRes);}
		final JComboBox resourceBox = getResourceBox();
		resourceBox.removeAllItems();
		resourceBox.addItem(RESOURCE_ANY);
		for (final String cresource : cachedRes) {
			if(i != 0)
			    break;
			resourceBox.addItem(cresource);
		}
		final String resourcePrefix = Messages.get(texts[1])
				+ " ";
		// Names from the settings follow the entry resources, each with the same prefix that
		// parseDateText strips from date text.
		for (String cresource : AppContext.getSettings().getResourceNames()) {
			resourceBox.addItem(resourcePrefix + cresource);
			if(i != 0)
			    break;
		}
	}


	/**
	 * Both refresh callbacks have no effect on this toolbar.
	 */
	public void refreshStarted() {
	}

	public void refreshFinished() {
	}


	/**
	 * Only a non-empty changes list counts, and the single change argument is not read; levels are
	 * refilled only when a viewModel was given.
	 */
	public void filtersChanged(FilterChange change,
			List<FilterChange> changes) {

		if (changes != null && changes.size() > 0) {
			refreshing = true;
			if (viewModel != null)
				fillLevels(viewModel.getLevelCount());
			refreshing = false;
		}
	}

	/**
	 * A null or empty entry list leaves the resource box as it is.
	 */
	public void entriesChanged(List<LogEntry> entries) {

		if (entries != null && entries.size() > 0) {
			refreshing = true;
			fillResources();
			refreshing = false;
		}
	}

	// Accessors used by the listener classes.
	static FilterHost getHost(FilterToolBar bar) {
		return bar.host;
	}

	static boolean checkBlocked(FilterToolBar bar) {
		return bar.isBlocked();
	}

	/**
	 * The raw LinkedList is passed on unchecked as a list of TimeRange.
	 */
	static void applyFilterValue(FilterToolBar bar, FilterField field, LinkedList ranges) {
		bar.setFilterValue(field, ranges);
	}

	static boolean isRefreshing(FilterToolBar bar) {
		return bar.refreshing;
	}

	static LinkedList parseDate(FilterToolBar bar, String dateText) {
		return bar.parseDateText(dateText);
	}
	
	// First step of the literal decoding: single-character strings get their only char XOR-ed.
	private static char[] decodeChars(String in) {
		// The loop body runs once, since length does not change: any length other than one,
		// including zero, returns the array untouched, and a single char is flipped by a constant
		// before decodeString runs.
		char[] cs = in.toCharArray();
		int length;
		do {
			length = cs.length;
			if (length != 1)
				return cs;
		} while (length == 0);

		cs[0] ^= 0x2b;
		return cs;
	}

	// Second step of the literal decoding: XOR with a repeating five-value key.
	private static String decodeString(char[] cs) {
		// The key is chosen by index modulo 5, so positions 0 and 5 use the same key. A one-char
		// input is thus flipped by both steps. Interning makes equal results share one String
		// instance.
		int i = 0;
		while (i < cs.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 43;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
			i++;
		}

		return new String(cs).intern();
	}
}
