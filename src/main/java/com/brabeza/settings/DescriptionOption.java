/*
 * Defines an ExportFilter whose only accepted extension is texts[1] and whose description is the
 * localized message looked up by texts[0]. Both strings are decoded by fromXorChars when the class
 * loads.
 */
package com.brabeza.settings;

/*
Export file filter accepting a single file extension.
 */

public class DescriptionOption extends ExportFilter
{
	private static final String[] texts = new String[] {
			fromXorChars(""),
			fromXorChars("")
	};

	public DescriptionOption() 
	{
		super();

		// Set after super() so that it replaces whatever the ExportFilter constructor set for the
		// inherited extensions field.
		extensions = new String[] {
			texts[1]
		};
	}

	@Override
	public String getDescription() 
	{
		return Messages.text(texts[0]);
	}

	// Decodes an obfuscated string literal.
	private static String fromXorChars(String s)
	{
		// Works on its own char copy with a five-position XOR key that differs from the ones in
		// the other files.
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			chars[i] ^= (i % 5) == 0 ? 'F' :
					(i % 5) == 1 ? '-' :
							(i % 5) == 2 ? 'x' :
									(i % 5) == 3 ? '+' : '~';
			i++;
		}
		return new String( chars ).intern();
	}

}
