/*
 * Builds a click handler that only sets showPaymentQr to true.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

internal fun showPaymentQrClick(showPaymentQr: MutableState<Boolean>): () -> Unit =
    { showPaymentQr.value = true }
