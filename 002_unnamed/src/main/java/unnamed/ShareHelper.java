package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.norvavio.moffice.shell.ShareAppList;

import java.io.File;

/**
 * Hands text or a picture to another app: the app picked in the share list, a given app, the
 * system chooser, or the messaging app. An imagePath, when given, is sent as the attached picture.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    private static Intent buildSend(String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imagePath != null && imagePath.length() > 0) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra("sms_body", text);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends to the given app.
     */
    public static void shareTo(ResolveInfo target, Context context, String text, String imagePath) {
        Intent intent = buildSend(text, imagePath);
        if (target != null) {
            intent.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
        }
        start(context, intent);
    }

    /**
     * Sends to the app picked in the share list, or through the chooser when none is picked.
     */
    public static void share(Context context, String text, String imagePath) {
        ResolveInfo target = ShareAppList.getSelectedResolveInfo();
        if (target != null) {
            shareTo(target, context, text, imagePath);
        } else {
            shareWithChooser(context, text, imagePath);
        }
    }

    public static void shareImage(Context context, String text, String imagePath) {
        share(context, text, imagePath);
    }

    public static void shareImageFile(Context context, String imagePath) {
        share(context, null, imagePath);
    }

    /**
     * Lets the user choose the app in the system chooser.
     */
    public static void shareWithChooser(Context context, String text, String imagePath) {
        Intent chooser = Intent.createChooser(buildSend(text, imagePath), null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, chooser);
    }

    public static void shareWith(Context context, String text) {
        share(context, text, null);
    }

    public static void forward(Context context, String text) {
        shareWithChooser(context, text, null);
    }

    /**
     * Text goes to the messaging app as an SMS; a picture makes it an MMS.
     */
    public static void sendText(Context context, String text, String imagePath) {
        if (imagePath != null && imagePath.length() > 0) {
            start(context, buildSend(text, imagePath));
        } else {
            sendSms(context, text);
        }
    }

    public static void sendSms(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /**
     * The text with its control characters (below U+0020, except tab) removed, as other apps show
     * them as boxes. Paragraph marks and line breaks of the document become line feeds.
     */
    public static String stripControlChars(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r' || c == '\u000b') {
                sb.append('\n');
            } else if (c >= ' ' || c == '\t' || c == '\n') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
