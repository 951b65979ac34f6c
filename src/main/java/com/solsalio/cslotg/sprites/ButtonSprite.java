/*
 * Click button that also satisfies AndEngine's IButton interface and adds nothing else.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.ui.ClickButton;

import org.andengine.entity.sprite.IButton;

public class ButtonSprite extends ClickButton implements IButton {

}
