/*
 * Callback that receives a page number as an int.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

public interface IntCallback
{
    void onPageChanged( int page );
}
