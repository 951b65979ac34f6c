/*
 * Draws a coloured number in a stroke font on an empty rectangle and stores a second value looked
 * up from that number in a fixed table. Both the text and the looked-up value are set once in the
 * constructor and never change afterwards.
 */
package com.solsalio.cslotg.sprites;

import org.andengine.engine.Engine;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.util.color.Color;

public class NumberBadge extends Rectangle {

	private Engine engine;
	private int number;
	private StrokeFont strokeFont;
	private int mappedValue;
	private Text numberText;
	private Color color;

	public NumberBadge(float pX, float pY, Engine engine, int number,
			Color color, StrokeFont strokeFont) {
		// Width and height are zero, so only the attached text is visible.
		super(pX, pY, 0, 0, engine.getVertexBufferObjectManager());
		this.strokeFont = strokeFont;
		this.engine = engine;
		this.number = number;
		this.color = color;
		
		// Takes the number as given: 1 to 30 map through the table, for example 4 gives 2 and 10
		// gives 1. Any other number leaves mappedValue at 0, since the switch has no default.
		mapValue(this.number);
		createNumberText();
	}

	private void createNumberText() {

		// The text is offset 1 unit from the badge origin and built from the number's decimal
		// string.
		numberText = new Text(1, 1, strokeFont, "" + number,
				engine.getVertexBufferObjectManager());
		numberText.setColor(color);

		attachChild(numberText);

	}

	private void mapValue(int number) {
		switch (number) {
		case 1: mappedValue = 7;
		break;
		case 2: mappedValue =  3;
		break;
		case 3: mappedValue =  12;
		break;
		case 4: mappedValue =  2;
		break;
		case 5: mappedValue =  13;
		break;
		case 6: mappedValue =  7;
		break;
		case 7: mappedValue =  8;
		break;
		case 8: mappedValue =  13;
		break;
		case 9: mappedValue =  11;
		break;
		case 10: mappedValue =  1;
		break;
		case 11: mappedValue =  12;
		break;
		case 12: mappedValue =  11;
		break;
		case 13: mappedValue =  4;
		break;
		case 14: mappedValue =  9;
		break;
		case 15: mappedValue =  8;
		break;
		case 16: mappedValue =  6;
		break;
		case 17: mappedValue =  6;
		break;
		case 18: mappedValue =  2;
		break;
		case 19: mappedValue =  14;
		break;
		case 20: mappedValue =  5;
		break;
		case 21: mappedValue =  9;
		break;
		case 22: mappedValue =  1;
		break;
		case 23: mappedValue =  14;
		break;
		case 24: mappedValue =  3;
		break;
		case 25: mappedValue =  10;
		break;
		case 26: mappedValue =  4;
		break;
		case 27: mappedValue =  10;
		break;
		case 28: mappedValue =  5;
		break;
		case 29: mappedValue =  0;
		break;
		case 30: mappedValue =  0;
		break;
		}
	}
	
	public int getMappedValue ()
	{
		return mappedValue;
	}

}
