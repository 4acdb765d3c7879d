package zaltara.basiccalculator;

import android.view.KeyEvent;

/**
 * Turns a hardware key into the character MainActivity acts on: a command letter,
 * a character of the calculation, or 'x' for a key the calculator does not use
 */
public class DecodeKeypress
{
	public static char getkeyId(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		// numpad digits and dot type nothing while num lock is off
		if(keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9)
		{
			return((char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0));
		}
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_NUMPAD_ENTER:
				return('=');
			case KeyEvent.KEYCODE_DEL:
				return('d');
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return('l');
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return('r');
			case KeyEvent.KEYCODE_ESCAPE:
			case KeyEvent.KEYCODE_CLEAR:
				return('a');
			case KeyEvent.KEYCODE_NUMPAD_DOT:
				return('.');
		}
		// other keys by the character they type
		char c = Character.toLowerCase((char) event.getUnicodeChar(event.getMetaState()));
		if(c >= '0' && c <= '9')
		{
			return(c);
		}
		switch(c)
		{
			case '+':
			case '(':
			case ')':
			case '%':
			case '^':
			case '=':
			case 'c':
			case 'e':
			case 'f':
			case 's':
				return(c);
			case '-':
				return('\u2212');
			case '*':
				return('\u00d7');
			case '/':
				return('\u00f7');
			case '.':
			case ',':
				return('.');
			case 'r':
				return('\u221a');
			case 'p':
				return('\u03c0');
			case 'a':
				return('\ue882');
			default:
				return('x');
		}
	}
}
