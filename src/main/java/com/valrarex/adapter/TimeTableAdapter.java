/*
 * Shows a timetable of day columns, each with seven time-slot rows, lets the user select slots,
 * and keeps the selection both in the adapter and in LocalStorage. TimeHolder captures each row's
 * default label state once. populate then resets every row to that state and disables rows by
 * status, remaining count and, in the first column, the current time. A row tap toggles its check
 * icon, adds or removes the slot entity in the shared selection list, saves the list and posts a
 * ShowMenuEvent. The type fixed at construction selects the layout, the label view and how status
 * codes are read.
 */
package com.valrarex.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.ShowMenuEvent;
import com.valrarex.model.Column;
import com.valrarex.model.DiscountTimeColumn;
import com.valrarex.model.TimeColumn;
import com.dradetro.reusable.BaseApplication;
import com.dradetro.reusable.utils.DateUtils;
import com.dradetro.reusable.widget.BaseRecyclerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeTableAdapter extends BaseRecyclerAdapter<Column> {

    /**
     * Adapter modes; the constructor rejects any other value with IllegalArgumentException.
     */
    public static final int NORMAL = 1;
    public static final int DISCOUNT = 2;
    public static final int COACH = 3;
    private int type;
    /**
     * Kept alongside the base list so that click handling can fetch the column a holder shows
     * through its position.
     */
    private List<Column> columnList;
    /**
     * Selected slots, shared by every holder of this adapter, so a selection survives a holder
     * being rebound to another column. resetEntity shows check icons from this list and rowClicked
     * changes it.
     */
    private List<Column.TimeEntity> selectedTimeEntityList = new ArrayList<>();
    private EventBus bus = EventBus.getDefault();

    public TimeTableAdapter(List<Column> list, int type) {
        super(list);
        this.columnList = list;
        if (type == NORMAL || type == DISCOUNT || type == COACH) {
            this.type = type;
        } else {
            throw new IllegalArgumentException("Type must be NORMAL or DISCOUNT or COACH");
        }
    }

    @Override
    public int getLayoutResource() {
        // NORMAL and COACH share the plain column layout; only DISCOUNT uses the layout with price
        // and remaining-count views.
        return type == DISCOUNT ? R.layout.item_time_table_discount_column : R.layout.item_time_table_column;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new TimeHolder(v);
    }

    class TimeHolder extends ViewHolder {

        /**
         * Row views in top-to-bottom order; index i here matches startHours[i] and timeslot entry
         * i.
         */
        private int[] rowID = new int[]{
                R.id.first_row,
                R.id.second_row,
                R.id.third_row,
                R.id.forth_row,
                R.id.fifth_row,
                R.id.sixth_row,
                R.id.seventh_row
        };
        private List<View> entityViews = new ArrayList<>();
        private ImageView checkedIcon;
        private TextView dateTV;
        /**
         * One-based number of the last tapped row, stamped onto an entity as its time slot when
         * the entity is selected.
         */
        private int clickedRow;

        // Start times of the seven daily time slots.
        // Each row shows its start time; in today's column a slot is disabled once its start time has been reached.
        private int[] startHours = new int[]{6, 8, 11, 13, 16, 18, 21};
        private int[] startMinutes = new int[]{0, 30, 0, 30, 0, 30, 0};

        // Layout state of each row's label and foreground, restored before a column is bound.
        private List<CharSequence> defaultTexts = new ArrayList<>();
        private List<ColorStateList> defaultTextColors = new ArrayList<>();
        private List<Integer> defaultVisibilities = new ArrayList<>();
        private List<Drawable> defaultForegrounds = new ArrayList<>();

        public TimeHolder(View v) {
            super(v, false);
            dateTV = (TextView) v.findViewById(R.id.date);
            // Captures per-row state once, when the holder is created: the click listener, the
            // fixed start-time text, and the label's default text, colour and visibility. For
            // example, 8 and 30 are formatted as "8:30", and 6 and 0 as "6:00".
            for (int i = 0; i < rowID.length; i++) {
                entityViews.add(v.findViewById(rowID[i]));
                v.findViewById(rowID[i]).setOnClickListener(this);
                ((TextView) v.findViewById(rowID[i]).findViewById(R.id.entity_time))
                        .setText(String.format(Locale.US, "%d:%02d", startHours[i], startMinutes[i]));
                // DISCOUNT rows are disabled through entity_empty and the other types through
                // entity_text, so the defaults are read from the same view that populate later
                // changes.
                TextView mainTV = (TextView) v.findViewById(rowID[i])
                        .findViewById(type == DISCOUNT ? R.id.entity_empty : R.id.entity_text);
                defaultTexts.add(mainTV.getText());
                defaultTextColors.add(mainTV.getTextColors());
                defaultVisibilities.add(mainTV.getVisibility());
                // Foregrounds exist only from API 23. On older versions this list stays empty, and
                // resetEntity and disableEntity skip it under the same check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    defaultForegrounds.add(v.findViewById(rowID[i]).getForeground());
                }
            }
        }

        @Override
        public void onClick(View v) {
            for (int i = 0; i < rowID.length; i++) {
                if (v.getId() == rowID[i]) {
                    // Set before rowClicked because addTimeSlotToList reads it; for example, the
                    // second row (i = 1) gives slot 2.
                    clickedRow = i + 1;
                    rowClicked(v, i);
                }
            }
        }

        @Override
        public void populate(Column column) {
            dateTV.setText(column.getDateName());

            if (type == DISCOUNT) {

                DiscountTimeColumn discountColumn = (DiscountTimeColumn) column;

                // Every row is reset first and may then be disabled by several checks in turn.
                // Each disableEntity overwrites the label, so the last check that applies wins,
                // and the expiry check runs last. The timeslot list must hold no more than seven
                // entries, one per row view.
                for (int i = 0; i < discountColumn.getTimeslot().size(); i++) {

                    DiscountTimeColumn.TimeslotEntity entity = (DiscountTimeColumn.TimeslotEntity) discountColumn.getTimeslot().get(i);
                    View currentEntityView = entityViews.get(i);
                    TextView currentPriceTV = (TextView) currentEntityView.findViewById(R.id.current_price);
                    TextView originalPriceTV = (TextView) currentEntityView.findViewById(R.id.original_price);
                    TextView remainCountTV = (TextView) currentEntityView.findViewById(R.id.remain_count);
                    TextView mainTV = (TextView) currentEntityView.findViewById(R.id.entity_empty);
                    resetEntity(currentEntityView, mainTV, i, discountColumn.getTimeslot().get(i));

                    currentPriceTV.setText("¥" + entity.getPrice());
                    originalPriceTV.setText("¥" + entity.getOld_price());
                    int remain = entity.getSurplus();
                    // A positive surplus shows the remaining count; zero or less disables the row
                    // with the sold-out label.
                    if (remain > 0) {
                        remainCountTV.setText("剩余" + remain);
                    } else {
                        disableEntity(currentEntityView, mainTV, "已抢光");
                    }

                    int isReserved = entity.getStatus();
                    if(isReserved == 2){
                        disableEntity(currentEntityView, mainTV, "已授课");
                    } else if(isReserved == 1){
                        disableEntity(currentEntityView, mainTV, "已预约");
                    }

                    // Status 3 with a surplus of -1 marks a locked slot and overrides the labels
                    // set above.
                    if (isReserved == 3 && remain == -1) {
                        disableEntity(currentEntityView, mainTV, "已锁定");
                    }

                    if (getColumn() == 0) {
                        checkIfExpired(currentEntityView, mainTV, i);
                    }
                }

            } else {

                TimeColumn c = (TimeColumn) column;

                for (int i = 0; i < c.getTimeslot().size(); i++) {

                    TimeColumn.TimeslotEntity entity = (TimeColumn.TimeslotEntity) c.getTimeslot().get(i);

                    View currentEntityView = entityViews.get(i);
                    TextView mainTV = (TextView) currentEntityView.findViewById(R.id.entity_text);
                    resetEntity(currentEntityView, mainTV, i, c.getTimeslot().get(i));

                    // In NORMAL mode, status 0 is bookable and shows its price, while statuses 1
                    // and 2 are disabled. A surplus of zero or less disables the row even when its
                    // status allowed booking.
                    if (type == NORMAL) {

                        int isReserved = entity.getStatus();
                        if(isReserved == 2){
                            disableEntity(currentEntityView, mainTV, "已授课");
                        } else if(isReserved == 1){
                            disableEntity(currentEntityView, mainTV, "已预约");
                        } else if(isReserved == 0){
                            mainTV.setText("¥" + entity.getPrice());
                        }

                        int remain = entity.getSurplus();
                        if(remain <= 0){
                            disableEntity(currentEntityView, mainTV, "已约满");
                        }
                        if (isReserved == 3 && remain == -1) {
                            disableEntity(currentEntityView, mainTV, "已锁定");
                        }

                    } else {
                        // COACH mode reads status codes differently: 1 is bookable and shows its
                        // price, 2 and 3 are disabled, and -1 or 0 lock the row. Surplus is not
                        // checked in this mode.
                        int isReserved = entity.getStatus();
                        if(isReserved == 2){
                            disableEntity(currentEntityView, mainTV, "已预约");
                        } else if(isReserved == 3){
                            disableEntity(currentEntityView, mainTV, "已授课");
                        } else if(isReserved == -1 || isReserved == 0) {
                            disableEntity(currentEntityView, mainTV, "已锁定");
                        } else if(isReserved == 1){
                            mainTV.setText("¥" + entity.getPrice());
                        }
                    }

                    // Only the first column is compared against the current clock.
                    if (getColumn() == 0) {
                        checkIfExpired(currentEntityView, mainTV, i);
                    }
                }
            }
        }

        /**
         * Undoes any disabling left from the column previously bound to this holder. The check
         * icon is shown only when the entity is in the selection list, as judged by contains and
         * the entity's equals.
         */
        private void resetEntity(View currentEntityView, TextView mainTV, int row, Column.TimeEntity entity) {
            mainTV.setText(defaultTexts.get(row));
            mainTV.setTextColor(defaultTextColors.get(row));
            mainTV.setVisibility(defaultVisibilities.get(row));
            currentEntityView.setClickable(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                currentEntityView.setForeground(defaultForegrounds.get(row));
            }
            ((ImageView) currentEntityView.findViewById(R.id.entity_checked_icon))
                    .setVisibility(selectedTimeEntityList.contains(entity) ? View.VISIBLE : View.GONE);
        }

        /**
         * Disables a row whose start time has been reached. At 11:15, the 11:00 row is expired
         * (hour equal, 15 >= 0), while the 13:30 row stays open (11 < 13).
         */
        private void checkIfExpired(View currentEntityView, TextView mainTV, int currentRow) {
            int hour = DateUtils.getHour();
            int minute = DateUtils.getMinute();
            int startHour = startHours[currentRow];
            int startMinute = startMinutes[currentRow];
            if (hour > startHour) {
                disableEntity(currentEntityView, mainTV, "已过期");
            } else if (hour == startHour) {
                if (minute >= startMinute) {
                    disableEntity(currentEntityView, mainTV, "已过期");
                }
            }
        }

        /**
         * A disabled row gets the text_third colour and stops taking clicks; from API 23 its
         * foreground is also replaced with a transparent one.
         */
        private void disableEntity(View currentEntityView, TextView textView, String text) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.text_third));
            currentEntityView.setClickable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                currentEntityView.setForeground(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        /**
         * Toggles the selection from the icon's current visibility rather than from the list. It
         * then saves the list and posts an event on every tap, whichever way the toggle went.
         */
        private void rowClicked(View v, int row) {
            checkedIcon = (ImageView) v.findViewById(R.id.entity_checked_icon);
            // getColumn returns the holder position, so the column read here is the one this
            // holder currently shows.
            Column column = (Column) columnList.get(getColumn());
            if (checkedIcon.getVisibility() == View.GONE) {
                checkedIcon.setVisibility(View.VISIBLE);
                if (type == DISCOUNT) {
                    DiscountTimeColumn timeColumn = (DiscountTimeColumn) column;
                    addTimeSlotToList(timeColumn.getTimeslot().get(row));
                } else {
                    TimeColumn timeColumn = (TimeColumn) column;
                    addTimeSlotToList(timeColumn.getTimeslot().get(row));
                }
            } else if (checkedIcon.getVisibility() == View.VISIBLE) {
                checkedIcon.setVisibility(View.GONE);
                if (type == DISCOUNT) {
                    DiscountTimeColumn timeColumn = (DiscountTimeColumn) column;
                    removeTimeSlotFromList(timeColumn.getTimeslot().get(row));
                } else {
                    TimeColumn timeColumn = (TimeColumn) column;
                    removeTimeSlotFromList(timeColumn.getTimeslot().get(row));
                }
            }
            saveSelectedTimeList();
            postEvent();
        }

        private void saveSelectedTimeList(){
            // Stores the whole shared list after each change, so the stored copy follows the
            // in-memory selection.
            LocalStorage.setSelectedTimeList(selectedTimeEntityList);
        }

        private void addTimeSlotToList(Column.TimeEntity entity) {
            // Before adding, stamps the entity with the tapped row number and its column's date,
            // so the stored entity carries its own slot and day. An entity already in the list is
            // left unchanged.
            if (!selectedTimeEntityList.contains(entity)) {
                entity.setTime_slot(clickedRow);
                if(type == DISCOUNT){
                    entity.setDate(((DiscountTimeColumn) columnList.get(getColumn())).getDate());
                } else {
                    entity.setDate(((TimeColumn) columnList.get(getColumn())).getDate());
                }
                selectedTimeEntityList.add(entity);
            }
        }

        private void removeTimeSlotFromList(Column.TimeEntity entity) {
            if (selectedTimeEntityList.contains(entity)) {
                selectedTimeEntityList.remove(entity);
            }
        }

        private int getColumn() {
            // The holder's adapter position is its column index, and position 0 is the column that
            // checkIfExpired checks against the clock.
            return getCurrentPosition();
        }

        private void postEvent() {
            ShowMenuEvent event = new ShowMenuEvent();
            // Posts type 1 only when exactly one slot is selected and type 2 when the selection is
            // empty; with two or more selected slots nothing is posted.
            if (selectedTimeEntityList.size() > 0) {
                if (selectedTimeEntityList.size() == 1) {
                    event.setType(1);
                    bus.post(event);
                }
            } else {
                event.setType(2);
                bus.post(event);
            }
        }
    }
}
