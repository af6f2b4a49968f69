/*
 * Renders a full-screen, scrollable payment panel as a composable function object: the caller
 * builds it with recipient and method lists, a QR painter, the user string and callbacks, then
 * invokes it inside composition. One shared selected state is the index behind the highlighted
 * method button, the recipient line and the QR description, so any button that writes it
 * recomposes those parts. The es flag is passed with a Spanish and an English string to each text
 * helper.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.dp
import com.m327.tvlatino.desktop.ui.theme.AccentLight

/**
 * Keeps no state of its own, and recipients and methods are read with the same selected index, so
 * each list needs at least selected.value + 1 entries or composition throws
 * IndexOutOfBoundsException.
 */
internal class PaymentQrDialogBody(
    private val recipients: List<String>,
    private val qr: BitmapPainter,
    private val methods: List<String>,
    private val user: String,
    private val onClose: () -> Unit,
    private val es: Boolean,
    private val selected: MutableState<Int>,
    private val onNotify: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Scroll is applied before padding, so the 24 dp inset scrolls with the content instead of
        // staying fixed around it, while the dark background fills the whole area.
        Column(
            Modifier.fillMaxSize().background(Color(0xFF070910)).verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                paymentText(es, "Renovar / Pagar", "Renew / Pay"),
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each method gets an equal weight of 1, so three methods each take a third of the
                // row width, minus the two 8 dp gaps. Only the border marks the choice:
                // AccentLight when the index equals selected.value, faint white otherwise.
                methods.forEachIndexed { index, name ->
                    OutlinedButton(
                        onClick = selectMethod(index, selected),
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = Color.White
                        ),
                        border = BorderStroke(
                            1.dp,
                            if (selected.value == index) AccentLight else Color.White.copy(alpha = 0.18f)
                        )
                    ) {
                        methodLabel(name, index, selected)
                    }
                }
            }
            // Reading selected.value here during composition subscribes this line, so when a
            // button changes the index, it shows the recipient at the new index.
            Text(recipients[selected.value], color = Color.White)
            // The caller passes the selected method's QR painter; its content description follows
            // the selection too.
            Image(qr, "QR ${methods[selected.value]}", Modifier.size(300.dp))
            Text(
                paymentText(
                    es,
                    "IMPORTANTE: escribe tu número de usuario en la nota o mensaje del pago: $user",
                    "IMPORTANT: include your username in the payment note or message: $user"
                ),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                paymentText(
                    es,
                    "Verifica el destinatario y paga el importe de tu renovación. Luego envía el comprobante por WhatsApp. No incluyas tu contraseña.",
                    "Verify the recipient and pay your renewal amount. Then send your receipt via WhatsApp. Do not include your password."
                ),
                color = Color(0xFF909CC9)
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both click handlers are rebuilt from the current arguments on each
                // recomposition, and nextRecipient is given the recipient list and the shared
                // selection state as well as the notify callback.
                Button(onClick = notifyClick(user, onNotify, es)) { notifyLabel(es) }
                Button(onClick = nextRecipient(recipients, selected, onNotify, es)) { nextRecipientLabel(es) }
            }
            // copyClick receives the user string together with the method list and the selection
            // state, so it sees the same index the screen shows.
            Button(onClick = copyClick(user, methods, selected, es, onNotify)) {
                copyLabel(es)
            }
            Text(
                paymentText(
                    es,
                    "Escanear el QR no confirma un pago. La renovación se procesa después de verificar el dinero recibido.",
                    "Scanning a QR does not confirm payment. Renewals are processed after verifying funds received."
                ),
                color = Color(0xFF909CC9)
            )
            // The selection is not reset here; closing is left entirely to the caller's onClose,
            // and selected keeps whatever index it last held.
            OutlinedButton(
                onClick = onClose
            ) { backLabel(es) }
        }
    }
}
