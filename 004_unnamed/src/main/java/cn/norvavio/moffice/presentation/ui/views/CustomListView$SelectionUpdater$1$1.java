package cn.norvavio.moffice.presentation.ui.views;

final class CustomListView$SelectionUpdater$1$1 implements Runnable
{
  final CustomListView$SelectionUpdater$1 this$2;

  CustomListView$SelectionUpdater$1$1(CustomListView$SelectionUpdater$1 outer)
  {
    this.this$2 = outer;
  }

  @Override
  public final void run()
  {
    // When resetSelectionIndex is set, the stored index is reset to 0 first, and that 0 is
    // applied.
    if (this.this$2.this$1.resetSelectionIndex)
    {
      this.this$2.this$1.selectionIndex = 0;
      this.this$2.this$1.this$0.applySelection(this.this$2.this$1.selectionIndex);
      return;
    }
    this.this$2.this$1.this$0.applySelection(this.this$2.this$1.selectionIndex);
  }
}
