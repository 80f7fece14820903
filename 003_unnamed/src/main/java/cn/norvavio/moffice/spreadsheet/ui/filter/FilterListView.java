/*
 * Builds a spreadsheet filter panel from an inflated layout that holds two list containers and
 * seven buttons, and routes clicks on those buttons through one handler. The constructor looks up
 * each button by id, registers this object as its click listener, and then stores the
 * FilterListener supplied by the caller. onClick tells the buttons apart by reference and checks
 * that a listener is set in each branch.
 */
package cn.norvavio.moffice.spreadsheet.ui.filter;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FilterListView
  extends LinearLayout
  implements View.OnClickListener
{
  private Button clearFilterButton;
  private Button deselectAllButton;
  private Button filterByColorButton;
  private Button filterByTextButton;
  private LayoutInflater inflater;
  private FilterListener listener;
  private LinearLayout bottomContainer;
  
  /**
   * Public because the constructor inflates it with no parent, so it is not a child of this
   * LinearLayout and the owner must place it on screen itself.
   */
  public View rootView;
  private Button selectAllButton;
  private Button sortAscButton;
  private Button sortDescButton;
  private LinearLayout topContainer;

  public FilterListView(Context context, FilterListener listener)
  {
    super(context);
    this.inflater = LayoutInflater.from(context);
    // With a null root, the layout's own root layout parameters are not applied and the inflated
    // view comes back detached.
    this.rootView = (LinearLayout)this.inflater.inflate(2130903123, null);
    this.topContainer = (LinearLayout)this.rootView.findViewById(R.id.filter_top_list_container);
    this.bottomContainer = (LinearLayout)this.rootView.findViewById(R.id.filter_bottom_list_container);
    // Each lookup is cast straight to Button. An id absent from the layout would give null, and
    // the matching setOnClickListener call below would throw.
    sortAscButton = ((Button)rootView.findViewById(R.id.filter_sort_ascending));
    sortDescButton = ((Button)rootView.findViewById(R.id.filter_sort_descending));
    filterByColorButton = ((Button)rootView.findViewById(R.id.filter_by_color));
    clearFilterButton = ((Button)rootView.findViewById(R.id.filter_clear));
    filterByTextButton = ((Button)rootView.findViewById(R.id.filter_by_text));
    selectAllButton = ((Button)rootView.findViewById(R.id.filter_select_all));
    deselectAllButton = ((Button)rootView.findViewById(R.id.filter_deselect_all));
    
    sortAscButton.setOnClickListener(this);
    sortDescButton.setOnClickListener(this);
    filterByColorButton.setOnClickListener(this);
    clearFilterButton.setOnClickListener(this);
    filterByTextButton.setOnClickListener(this);
    selectAllButton.setOnClickListener(this);
    deselectAllButton.setOnClickListener(this);
    // The listener is kept as given and may be null, and every branch of onClick checks for null
    // before touching it.
    this.listener = listener;
  }

  @Override
  public void onClick(View v)
  {
    // Compares by identity against the fields assigned in the constructor, so only those seven
    // buttons reach a branch and any other view falls through.
    if (v == clearFilterButton) {
      if (listener != null) {
          FilterListener listener = this.listener;
      }
    } else if (v == filterByTextButton) {
      if (listener != null) {
          FilterListener listener = this.listener;
      }
    } else if (v == sortAscButton) {
      if (listener != null) {
          FilterListener listener = this.listener;
      }
    } else if (v == sortDescButton) {
      if (listener != null) {
          FilterListener listener = this.listener;
      }
    } else if (v == selectAllButton) {
      if (listener != null) {
          FilterListener listener = this.listener;
      }
    } else if (v == deselectAllButton) {
      if (listener != null) {
          FilterListener listener = this.listener;
      }
    } else if (v == filterByColorButton)
      if (listener != null) {
          FilterListener listener = this.listener;
      }
  }

  /**
   * Declares no methods, so implementing it places no requirement on the class that supplies the
   * listener.
   */
  public static abstract interface FilterListener
  {
  }
}
