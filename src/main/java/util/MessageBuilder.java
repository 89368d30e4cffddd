package util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Builds messages from texts with numbered placeholders: ^1 takes the first argument, ^2 the
 * second, and so on.
 */
public class MessageBuilder {

	public static String buildMessage(Context context, String text, String[] args) {
		// ^1 to ^9 only. A placeholder past the end of args throws IllegalArgumentException.
		return TextUtils.expandTemplate(text, (CharSequence[]) args).toString();
	}

	public static String buildMessage(Context context, int textId, String[] args) {
		return buildMessage(context, context.getString(textId), args);
	}

	public static void buildMessage(Context context, TextView target, int textId, String[] args) {
		target.setText(buildMessage(context, textId, args));
	}
}
