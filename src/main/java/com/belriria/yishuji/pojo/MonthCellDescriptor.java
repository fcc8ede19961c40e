/*
 * Holds the display state of one day cell in a month grid: its date, day number and flags for
 * selected, today, current month, weekend and events.
 */
package com.belriria.yishuji.pojo;

import java.util.Date;

// 带描述符的月份
public class MonthCellDescriptor {
	public Date date; // 当前月份的日期
	public int value; // 当前月份日期(数字)
	public boolean isSelected; // 是否Button状态(用户选择)
	public boolean isToday; // 今天
	public boolean isCurrentMonth; // 当前月份
	public boolean isWeekend; // 周末
	public boolean hasEvent;//事件

	/**
	 * The parameter order (isCurrentMonth, isToday, isWeekend, isSelected, hasEvent) differs from
	 * the field order, so callers must follow the parameters.
	 */
	public MonthCellDescriptor(Date date, int value,
			boolean isCurrentMonth, boolean isToday, boolean isWeekend,
			boolean isSelected, boolean hasEvent) {
		this.date = date;
		this.value = value;
		this.isCurrentMonth = isCurrentMonth;
		this.isToday = isToday;
		this.isWeekend = isWeekend;
		this.isSelected = isSelected;
		this.hasEvent = hasEvent;
	}
}
