/*
 * Holds a private callback that does nothing when called.
 */
package com.m327.tvlatino.desktop.ui.screens

private val FilterPanelNoOp: () -> Unit = {}
