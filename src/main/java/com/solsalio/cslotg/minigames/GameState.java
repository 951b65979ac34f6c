/*
 * States that MiniGameScene.updateState, the timer callbacks and the touch handlers move through
 * for each row.
 */
package com.solsalio.cslotg.minigames;

enum GameState {
    None,
    Row_Init,
    Row_Init_Selectable_Transition,
    Row_Selectable,
    Item_Selected,
    Revel_Animation_End,
    Revel_Pause,
    Row_Selectable_Processed_Transition,
    Waiting_to_Exit, Exit, AllDone
}
