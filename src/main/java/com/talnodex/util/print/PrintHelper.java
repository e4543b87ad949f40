/*
 * Prints a page in one of two ways, chosen by getPrinter's flag. The system printer hands the web
 * view's own print document to the platform print framework. The share printer sends the HTML text
 * to whatever app the user picks.
 */
package com.talnodex.util.print;

import android.content.Context;
import android.content.Intent;
import android.print.PrintManager;
import android.webkit.WebView;

/**
 * Prints a page's HTML: through the system print service (from the web view that shows it), or
 * by handing the HTML to another app that prints.
 */
public class PrintHelper {

    public interface Printer {

        void print(WebView webView, String html);
    }

    public static Printer getPrinter(boolean isSystem) {
        return isSystem ? new SystemPrinter() : new SharePrinter();
    }

    static class SystemPrinter implements Printer {

        @Override
        public void print(WebView webView, String html) {
            Context context = webView.getContext();
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            // With no print service on the device, nothing happens.
            if (printManager != null) {
                // String.valueOf turns a missing title into the text "null", so the job name is
                // never null.
                String jobName = String.valueOf(webView.getTitle());
                printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), null);
            }
        }
    }

    static class SharePrinter implements Printer {

        @Override
        public void print(WebView webView, String html) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/html");
            send.putExtra(Intent.EXTRA_TEXT, html);
            send.putExtra(Intent.EXTRA_HTML_TEXT, html);
            Intent chooser = Intent.createChooser(send, null);
            // Needed because the web view's context need not be an activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(chooser);
        }
    }
}
