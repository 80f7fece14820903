/*
 * Runs a subclass's execute step on a sheet inside one change-tracker transaction, with the
 * sheet's events batched, and offers a UI-thread wrapper that times that run and logs the elapsed
 * milliseconds.
 */
package unnamed;

import android.util.Log;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;

public abstract class BestFitTask {
  protected abstract void execute(Sheet sheet);

  public final boolean runInTransaction(Sheet sheet) {
    boolean success = true;
    Transactional tracker = sheet.getWorkbook().getChangeTracker();
    sheet.getEventBus().beginBatch();

    try {
      tracker.start();
      this.execute(sheet);
      tracker.commit();
    } catch (FormulaCalculator.CircularReferenceException e) {
      // A circular reference still keeps the changes, so the run counts as a success.
      tracker.commit();
    } catch (Exception e) {
      // Any other failure calls begin instead of commit, and the method reports false.
      tracker.begin();
      success = false;
    } finally {
      sheet.getEventBus().endBatch();
    }

    return success;
  }

  public final void runBestFit(final Sheet sheet) {
    UiDispatcher.runOnUiThread(new Runnable() {
      public final void run() {
        Stopwatch stopwatch = Stopwatch.Factory.create();
        stopwatch.start();
        BestFitTask.this.runInTransaction(sheet);
        stopwatch.stop();
        Log.d("et-log", "bestFitRC time: " + String.valueOf(stopwatch.elapsedMillis()));
      }
    });
  }
}
