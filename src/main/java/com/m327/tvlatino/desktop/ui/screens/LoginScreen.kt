/*
 * Shows a login card over a starfield background. From the card the user can either reopen a saved
 * profile or sign in with a user and password. Typed credentials go from `doLogin` into `signIn`,
 * which runs in a coroutine. `signIn` picks a server, authenticates through `XtreamClient` and
 * checks the account status. It then saves a `Credentials` profile whose stream base comes from
 * `buildStreamBase`. `signIn` reports back only through callbacks, so the screen's local state
 * (error text and loading flag) is changed by passing lambdas rather than by a return value.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m327.tvlatino.desktop.api.ServerConfig
import com.m327.tvlatino.desktop.api.ServerInfo
import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.Prefs
import com.m327.tvlatino.desktop.data.Servers
import com.m327.tvlatino.desktop.ui.components.StarfieldBackground
import com.m327.tvlatino.desktop.ui.theme.AccentLight
import com.m327.tvlatino.desktop.ui.theme.PanelGlass
import com.m327.tvlatino.desktop.ui.theme.TextMuted
import kotlinx.coroutines.launch

/** Pantalla de login desktop. */
@Composable
fun LoginScreen(onLoggedIn: () -> Unit) {
    // Tied to this composable's lifetime, so a sign-in still running is cancelled if the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    var user by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    // True from the moment a sign-in starts until `signIn` calls `setLoading(false)`. While it is
    // true, the submit button is disabled and shows a spinner instead of its label.
    var loading by remember { mutableStateOf(false) }
    // Null means no message is shown. `signIn` sets it through `emit` on any of its three failure
    // branches.
    var error by remember { mutableStateOf<String?>(null) }
    var passVisible by remember { mutableStateOf(false) }
    // Optional label for the new profile. It is trimmed when sent, and a blank value makes
    // `signIn` save the profile without overriding its name.
    var profileName by remember { mutableStateOf("") }
    // Recolecta los perfiles guardados de Prefs para que la lista se actualice sola.
    val profiles by Prefs.profiles.collectAsState()

    // Local function so it can be passed as `::emit`, giving `signIn` write access to `error`
    // without exposing the Compose state itself.
    fun emit(msg: String?) {
        error = msg
    }

    // Clears any earlier error and raises `loading` before the coroutine starts. This way the
    // button is disabled on the very next recomposition and a second click cannot start a parallel
    // sign-in.
    fun doLogin(u: String, p: String) {
        loading = true
        error = null
        // `profileName` is read when the coroutine runs. Edits typed after the click but before
        // `signIn` starts would therefore still be used.
        scope.launch {
            signIn(
                user = u,
                pass = p,
                onLoggedIn = onLoggedIn,
                profileName = profileName.trim(),
                onError = ::emit,
                setLoading = { loading = it },
            )
        }
    }

    // Shared by all three text fields so they look the same. Containers are transparent so the
    // `PanelGlass` card shows through.
    val inputColors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = AccentLight,
        unfocusedBorderColor = Color.White.copy(alpha = 0.14f),
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        cursorColor = AccentLight,
        focusedLabelColor = Color.White,
        unfocusedLabelColor = TextMuted,
    )
    // Input desktop compacto: texto 15sp con interlineado 20sp.
    val inputTextStyle = TextStyle(color = Color.White, fontSize = 15.sp, lineHeight = 20.sp)
    val fieldShape = RoundedCornerShape(14.dp)

    // Layers, drawn in order: solid black base, starfield, radial vignette (lighter centre at 0x33
    // alpha, darker edge at 0xB3), then the centred card on top.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // Fondo de estrellas.
        StarfieldBackground(Modifier.fillMaxSize())
        // Viñeta oscura radial sobre el fondo.
        Box(
            Modifier.fillMaxSize().background(
                Brush.radialGradient(
                    colors = listOf(Color(0x33000000), Color(0xB3000000)),
                    radius = 1100f,
                )
            )
        )

        // Card de login centrada en PanelGlass, ancho 460dp, alto máx 600dp, scrollable vertical.
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            val cardShape = RoundedCornerShape(20.dp)
            // Modifier order matters here. Clipping comes before background and border so both
            // follow the 20dp corners. Padding comes before `verticalScroll` so the padding stays
            // fixed while the content scrolls inside the 600dp height cap.
            Column(
                Modifier
                    .width(460.dp)
                    .heightIn(max = 600.dp)
                    .clip(cardShape)
                    .background(PanelGlass)
                    .border(1.dp, Color.White.copy(alpha = 0.10f), cardShape)
                    .padding(horizontal = 26.dp, vertical = 22.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Marca M327 + TV LATINO centrada en la card.
                Text(
                    "M327",
                    color = Color.White,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
                Text(
                    "TV LATINO",
                    color = AccentLight,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 3.sp,
                    modifier = Modifier.padding(top = 2.dp),
                )
                Text(
                    "Usa el usuario y la contraseña que te enviamos por correo.",
                    color = TextMuted,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 10.dp, bottom = 14.dp),
                )

                // Perfiles guardados (hasta 3): tocar entra al servicio sin re-escribir.
                if (profiles.isNotEmpty()) {
                    // This header and the "add another service" label below it appear only when at
                    // least one saved profile exists. With no profiles, the form starts directly
                    // with the service-name field.
                    Text(
                        "PERFILES GUARDADOS",
                        color = TextMuted,
                        fontSize = 10.sp,
                        letterSpacing = 1.sp,
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                    // Only the first three profiles get a button; any beyond that are not shown on
                    // this screen.
                    for (p in profiles.take(3)) {
                        // Quick entry skips authentication entirely. `onLoggedIn` runs only when
                        // `Prefs.activate` returns true for this id.
                        OutlinedButton(
                            onClick = { if (Prefs.activate(p.id)) onLoggedIn() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(42.dp)
                                .padding(bottom = 6.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = Color.White,
                            ),
                            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.12f)),
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                        ) {
                            Icon(
                                Icons.Default.AccountCircle, null,
                                tint = AccentLight, modifier = Modifier.size(18.dp),
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(p.name, fontSize = 13.sp, maxLines = 1, modifier = Modifier.weight(1f))
                            // Any plan value other than exactly "pro" is labelled REGULAR.
                            // `signIn` writes either "pro" or "regular".
                            Text(
                                if (p.plan == "pro") "PRO" else "REGULAR",
                                color = if (p.plan == "pro") AccentLight else TextMuted,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(end = 8.dp),
                            )
                            // Shows only the last three characters of the user, e.g. user
                            // "123456789" is displayed as "••789". A user shorter than three
                            // characters is shown in full after the dots.
                            Text("••" + p.user.takeLast(3), color = TextMuted, fontSize = 11.sp)
                        }
                    }
                    Text(
                        "AGREGAR OTRO SERVICIO",
                        color = TextMuted,
                        fontSize = 10.sp,
                        letterSpacing = 1.sp,
                        modifier = Modifier.padding(top = 10.dp, bottom = 8.dp),
                    )
                }

                // Filled in before the credentials; its trimmed value becomes the name of the
                // saved profile.
                OutlinedTextField(
                    value = profileName,
                    onValueChange = { profileName = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Nombre del servicio") },
                    placeholder = { Text("Ej: Casa") },
                    singleLine = true,
                    textStyle = inputTextStyle,
                    shape = fieldShape,
                    colors = inputColors,
                )
                // Reflects `signIn`, which chooses the plan from the credentials themselves rather
                // than from any field on this form.
                Text(
                    "El tipo PRO o Regular se detecta automáticamente.",
                    color = TextMuted,
                    fontSize = 11.sp,
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 8.dp),
                )

                OutlinedTextField(
                    value = user,
                    onValueChange = { user = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Usuario") },
                    singleLine = true,
                    textStyle = inputTextStyle,
                    shape = fieldShape,
                    colors = inputColors,
                )

                Spacer(Modifier.height(10.dp))

                // The trailing icon flips `passVisible`. When it is true the field drops
                // `PasswordVisualTransformation` and shows the plain text; the icon then offers to
                // hide it again.
                OutlinedTextField(
                    value = pass,
                    onValueChange = { pass = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Contraseña") },
                    singleLine = true,
                    textStyle = inputTextStyle,
                    shape = fieldShape,
                    colors = inputColors,
                    visualTransformation = if (passVisible) VisualTransformation.None
                        else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                    ),
                    trailingIcon = {
                        IconButton(onClick = { passVisible = !passVisible }) {
                            Icon(
                                imageVector = if (passVisible) Icons.Default.VisibilityOff
                                else Icons.Default.Visibility,
                                contentDescription = if (passVisible) "Ocultar contraseña" else "Mostrar contraseña",
                                tint = Color.White,
                                modifier = Modifier.size(20.dp),
                            )
                        }
                    },
                )

                // Rendered just above the submit button. `doLogin` clears it on each new attempt.
                error?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 12.dp),
                    )
                }

                // Blank-only input keeps the button disabled. The values are trimmed only when
                // sent, so " 123 " is accepted and submitted as "123".
                val canSubmit = !loading && user.isNotBlank() && pass.isNotBlank()
                // `RoundedCornerShape(50)` is a percentage, giving fully rounded pill ends at this
                // 50dp height.
                OutlinedButton(
                    onClick = { doLogin(user.trim(), pass.trim()) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 14.dp)
                        .height(50.dp),
                    enabled = canSubmit,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.Transparent,
                        contentColor = Color.White,
                    ),
                    border = BorderStroke(1.5.dp, if (loading) AccentLight.copy(alpha = 0.5f) else AccentLight),
                ) {
                    // Swaps the label for a spinner while a sign-in is in flight. The border is
                    // also dimmed to half alpha above.
                    if (loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text("ENTRAR", fontSize = 15.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                    }
                }

                Text(
                    "M327 PLAYER  •  WINDOWS",
                    color = TextMuted,
                    fontSize = 11.sp,
                    letterSpacing = 1.sp,
                    modifier = Modifier.padding(top = 16.dp),
                )
            }
        }
    }
}

/**
 * Entra con la cuenta: busca un servidor que la acepte activa, detecta PRO o Regular, guarda el
 * perfil con el nombre escrito y llama a [onLoggedIn]; si no se puede, el motivo va a [onError].
 */
internal suspend fun signIn(
    user: String,
    pass: String,
    onLoggedIn: () -> Unit,
    profileName: String,
    onError: (String?) -> Unit,
    setLoading: (Boolean) -> Unit,
) {
    // Usuario y contraseña solo numéricos son de la familia Regular; cualquier otro, PRO.
    val host = Servers.pickFor(user, pass)
    // Plan family is decided only by whether both values are numeric per `Servers.isNumeric`.
    // `host`, picked above from the same credentials, serves as the fallback server.
    val pro = !Servers.isNumeric(user, pass)
    // The service type string is passed to `findWorking` and stored in the profile, so saved
    // profiles keep the family they were created with.
    val serviceType = if (pro) "m327_pro" else "m327"
    // Si ningún servidor de la lista acepta la cuenta, se pregunta a su familia para saber el motivo.
    val server = ServerConfig.findWorking(user, pass, serviceType) ?: host
    // Any exception from creating the client or authenticating becomes null. That null is reported
    // as a connection failure rather than as bad credentials.
    val auth = runCatching { XtreamClient.create(server).authenticate(user, pass) }.getOrNull()
    val info = auth?.user_info
    // Branch order matters. Connection failure is checked first, then the auth flag, then status.
    // By the `status` check, `info` is known to be non-null because `info?.auth != 1` already
    // caught a null `info`.
    when {
        auth == null -> onError("No se pudo conectar con el servidor. Revisa tu conexión e inténtalo de nuevo.")
        info?.auth != 1 -> onError("Usuario o contraseña incorrectos.")
        // Status is compared case-insensitively, so "active" or "ACTIVE" are accepted. Any other
        // value, including null, is treated as expired or inactive.
        !info.status.equals("Active", true) -> onError("Tu cuenta está vencida o inactiva. Renueva tu suscripción para entrar.")
        else -> {
            // `server` here is whichever host actually answered. Its `server_info` may replace it
            // as the stream base when that info names a usable host.
            val profile = Credentials(
                server = server,
                user = user,
                pass = pass,
                streamBase = buildStreamBase(server, auth.server_info),
                serviceType = serviceType,
                plan = if (pro) "pro" else "regular",
            )
            // A blank name keeps whatever default name `Credentials` provides. Otherwise the
            // trimmed name typed on the form is copied in.
            Prefs.save(if (profileName.isBlank()) profile else profile.copy(name = profileName))
            onLoggedIn()
        }
    }
    // Runs after every outcome branch, success included, so the button is re-enabled even after
    // `onLoggedIn` has been called.
    setLoading(false)
}

/**
 * Construye la URL base para streams a partir de los datos del servidor; si falta el host,
 * o no hay puerto HTTP ni protocolo, devuelve [fallback].
 */
private fun buildStreamBase(fallback: String, info: ServerInfo?): String {
    // With no server info at all, streams use the same host the login went through.
    info ?: return fallback
    // Trailing slashes are removed from the host, so a url value with slashes at either end
    // becomes the bare host.
    val host = info.url?.trim().orEmpty().trim('/')
    if (host.isBlank()) return fallback
    val protocol = info.server_protocol?.trim().orEmpty().lowercase()
    val port = info.port?.trim().orEmpty()
    val httpsPort = info.https_port?.trim().orEmpty()
    if (port.isNotBlank() && port != "0") {
        return if (port == "80") "http://$host" else "http://$host:$port"
    }
    // Reached only when the port is blank or "0". Without a protocol there is nothing to build
    // from, so the fallback is used.
    if (protocol.isBlank()) return fallback
    // Protocol was lowercased above, so "HTTPS" counts as https. Any other non-blank protocol
    // value falls back to http.
    val scheme = if (protocol == "https") "https" else "http"
    // For http at this point, port can only be blank or "0", since any other value already
    // returned above; like a blank one, port "0" is left out.
    val p = if (scheme == "https") httpsPort else port
    val omit = p.isBlank() || p == "0" ||
        (scheme == "http" && p == "80") ||
        (scheme == "https" && p == "443")
    // The result never ends with a slash, since the host was trimmed of them and nothing is
    // appended after the port.
    return if (omit) "$scheme://$host" else "$scheme://$host:$p"
}
