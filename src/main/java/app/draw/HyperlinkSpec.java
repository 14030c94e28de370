package app.draw;

import java.util.Vector;

/**
 * Our class for storing information about a parsed in internal or external
 * hyperlink.
 * <p>
 * Based on grammar:
 * 
 * <pre>
 *  uri 	 ::= 
 * 			reference |
 * 			other_uri
 * 
 * reference ::=
 * 			reference_type_name
 * 			'(' zero_or_one_spaces ref_data zero_or_one_spaces',' zero_or_one_spaces ref_action slabel zero_or_one_spaces
 * 			')'
 * 
 *  uri_name ::= 
 * 			AnyDesignatedFull-URIName | 'xcf'
 * 			
 *  ref_data ::= 
 * 			'*' |
 * 			data_name	 
 *			
 *  ref_action ::=
 * 			'full' |
 * 			'zoom' |
 * 			'move' |
 * 			'newhighlight' |
 * 			'addhighlight' |
 * 			'clearhighlight'
 * </pre>
 * 
 */
public class HyperlinkSpec
{
	/**
	 * True if this reference was successfully parsed; false otherwise.
	 */
	public boolean valid = false;

	/**
	 * True if the reference type is 'id'.
	 */
	public boolean idRef = false;

	/**
	 * True if the reference type is 'name'.
	 */
	public boolean nameRef = false;

	/**
	 * True if the reference type is 'xcf'.
	 */
	public boolean xcfRef = false;

	/**
	 * True if the data was '*'.
	 */
	public boolean allRef = false;

	/**
	 * True if 'full' was specified in the jump string.
	 */
	public boolean full = false;

	/**
	 * True if 'zoom' was specified in the jump string.
	 */
	public boolean zoom = false;

	/**
	 * True if 'move' was specified in the jump string.
	 */
	public boolean move = false;

	/**
	 * True if 'newhighlight' or 'addhighlight' was specified in the jump
	 * string, or no action was given.
	 */
	public boolean highlight = false;

	/**
	 * True if 'newhighlight' was specified in the jump string, or no action
	 * was given.
	 */
	public boolean newHighlight = false;

	/**
	 * True if 'clearhighlight' was specified in the jump string.
	 */
	public boolean clearHighlight = false;

	/**
	 * The target data of this reference.
	 */
	public String target = "";

	/**
	 * Constructs a new HyperlinkSpec representing the information collected
	 * from parsing the given jump String.
	 * 
	 * @param jump
	 *            The jump String to parse.
	 */
	public HyperlinkSpec(String jump)
	{
		final Vector tokenVec = tokenize(jump);
		final String[] tokens = ((String[]) tokenVec.toArray(new String[tokenVec.size()]));
		int len = tokens.length;
		int i = 0;

		// An empty or blank jump string leaves the spec invalid with every flag false.
		if (i >= len)
		{
			return;
		}

		// A single leading '#' is optional and skipped.
		if (tokens[i].equalsIgnoreCase("#"))
		{
			// ignore the '#'
			if (++i >= len)
			{
				return;
			}
		}

		if (tokens[i].equalsIgnoreCase("id"))
		{
			idRef = true;
		}
		else if (tokens[i].equalsIgnoreCase("name"))
		{
			nameRef = true;
		}
		else if (tokens[i].equalsIgnoreCase("xcf"))
		{
			xcfRef = true;
		}
		else
		{
			// An unknown reference type stops parsing with valid still false.
			return;
		}

		if (++i >= len)
		{
			return;
		}
		if (!tokens[i].equalsIgnoreCase("("))
		{
			return;
		}
		if (++i >= len)
		{
			return;
		}

		// '*' is accepted at once and any later tokens are ignored, so "id(*" counts as valid.
		if (tokens[i].equalsIgnoreCase("*"))
		{
			allRef = true;
			valid = true;
			return;
		}
		// For id and name the target is one token. '.' is a delimiter, so "name(a.b)" stops at "."
		// and stays invalid.
		target = tokens[i];
		if (++i >= len)
		{
			return;
		}

		// if xcf, we require the rest of the tokens to be stored as the target
		if (xcfRef)
		{
			// For xcf, tokens are joined until ')', so "xcf(a.b)" gives target "a.b". Without ')'
			// the target is filled but valid stays false.
			for (; i < len; ++i)
			{
				if (tokens[i].equalsIgnoreCase(")"))
				{
					valid = true;
					return;
				}
				target += tokens[i];
			}
			return;
		}

		// look for close parentheses (for complete name_ref_type)
		if (tokens[i].equalsIgnoreCase(")"))
		{
			// No ref_action given: new highlight and zoom
			newHighlight = true;
			highlight = true;
			zoom = true;
			valid = true;

			return;
		}

		// require a comma
		if (!tokens[i].equalsIgnoreCase(","))
		{
			return;
		}
		if (++i >= len)
		{
			return;
		}

		// take out a ref_action
		if (tokens[i].equalsIgnoreCase("full"))
		{
			full = true;
		}
		else if (tokens[i].equalsIgnoreCase("zoom"))
		{
			zoom = true;
		}
		else if (tokens[i].equalsIgnoreCase("move"))
		{
			move = true;
		}
		else if (tokens[i].equalsIgnoreCase("newHighlight"))
		{
			highlight = true;
			newHighlight = true;
		}
		else if (tokens[i].equalsIgnoreCase("addHighlight"))
		{
			highlight = true;
		}
		else if (tokens[i].equalsIgnoreCase("clearHighlight"))
		{
			clearHighlight = true;
		}
		else
		{
			return;
		}

		// allow an end-parentheses
		if (++i >= len)
		{
			return;
		}
		if (tokens[i].equalsIgnoreCase(")"))
		{
			valid = true;
			return;
		}

		// expect a plus
		if (!tokens[i].equalsIgnoreCase("+"))
		{
			return;
		}
		if (++i >= len)
		{
			return;
		}

		// take another ref_action
		if (tokens[i].equalsIgnoreCase("full"))
		{
			full = true;
		}
		else if (tokens[i].equalsIgnoreCase("zoom"))
		{
			zoom = true;
		}
		else if (tokens[i].equalsIgnoreCase("move"))
		{
			move = true;
		}
		else if (tokens[i].equalsIgnoreCase("newHighlight"))
		{
			highlight = true;
			newHighlight = true;
		}
		else if (tokens[i].equalsIgnoreCase("addHighlight"))
		{
			highlight = true;
		}
		else if (tokens[i].equalsIgnoreCase("clearHighlight"))
		{
			clearHighlight = true;
		}
		else
		{
			return;
		}

		// allow an end-parentheses
		if (++i >= len)
		{
			return;
		}
		if (tokens[i].equalsIgnoreCase(")"))
		{
			valid = true;
			return;
		}
	}

	/**
	 * Return a Vector of Strings composed of the tokens in jump. jump will
	 * have leading and trailing whitespace removed before being tokenized.
	 * 
	 * @param jump
	 *            The String to tokenize.
	 * @return A Vector of Strings composed of the tokens in jump.
	 */
	private Vector tokenize(String jump)
	{
		// Only the piece edges are trimmed. Spaces are not delimiters, so inner spaces stay inside
		// a token.
		jump = jump.trim();
		final Vector result = new Vector();
		int index = 0;
		index = jump.indexOf('(');
		if (index == -1)
		{
			index = jump.indexOf(')');
		}
		if (index == -1)
		{
			index = jump.indexOf('#');
		}
		if (index == -1)
		{
			index = jump.indexOf('.');
		}
		if (index == -1)
		{
			index = jump.indexOf(',');
		}
		if (index == -1)
		{
			index = jump.indexOf('+');
		}
		// Splits at one delimiter and tokenizes both sides recursively. For example, "name(part1,
		// zoom)" becomes name ( part1 , zoom ).
		if (index != -1)
		{
			result.addAll(tokenize(jump.substring(0, index)));
			result.add(jump.substring(index, index + 1));
			result.addAll(tokenize(jump.substring(index + 1)));
		}
		else if (jump.length() > 0)
		{
			result.add(jump);
		}
		return result;
	}
}
