/*
 * Renders a scrollable debug screen whose buttons call MasterFragmentController.chgFragment with
 * AllowPermissionFragment. Most buttons also pass a Bundle that tells the permission guide where
 * to get its data. The fixed buttons pick either a mode string or a device profile id. The form
 * below keeps six device fields in Compose state and sends them under the "remote_custom" mode.
 * Each Bundle built here starts with the token from
 * PermissionGuideDebugDeviceProfiles.currentSessionToken(). The button for the real page passes
 * only the fragment class, with no Bundle.
 */
package com.renbenix.obtenix.phone.ui.composeui

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.phone.permissionguide.debug.PermissionGuideDebugDeviceProfiles
import com.renbenix.obtenix.phone.ui.fragment.AllowPermissionFragment

/**
 * The form state lives in remember, so typed values survive recomposition but go back to empty
 * once this screen leaves composition.
 */
@Composable
fun PermissionGuideDebugScreen() {
    // There are six text values, one per field, and all start empty. They are only read when the
    // custom remote button is clicked, so whatever is typed at that moment is what gets sent.
    var buildBrand by remember { mutableStateOf("") }
    var buildManufacturer by remember { mutableStateOf("") }
    var buildModel by remember { mutableStateOf("") }
    var androidRelease by remember { mutableStateOf("") }
    var androidSdk by remember { mutableStateOf("") }
    var romVersion by remember { mutableStateOf("") }

    // This list is rebuilt on every recomposition, and its order is the button order: three fixed
    // entries, then one button per PermissionGuideDebugDeviceProfiles.buttonProfiles entry, then
    // the real page.
    val fixedDebugActionList = buildList {
        add(DebugButton("APK\u515c\u5e95") { openPermissionGuideLocalBuiltinDebug() })
        add(DebugButton("\u6e32\u67d3\u6837\u4f8b") { openPermissionGuideRenderFixtureDebug() })
        add(DebugButton("\u8fdc\u7aef\u65e0\u5339\u914d") { openPermissionGuideRemoteDebug("remote_no_match") })
        // Each profile supplies its label for the button and its profileId as the value sent under
        // the device profile key. If buttonProfiles is empty, these buttons are simply left out.
        PermissionGuideDebugDeviceProfiles.buttonProfiles.forEach { profile ->
            add(DebugButton(profile.label) { openPermissionGuideRemoteDebug(profile.profileId) })
        }
        // Unlike every other button here, this one opens the fragment without a Bundle, so no
        // session token, mode or profile id reaches it.
        add(DebugButton("\u771f\u5b9e\u9875\u9762") {
            MasterFragmentController.chgFragment(AllowPermissionFragment::class.java)
        })
    }

    // verticalScroll comes before padding, so the 16dp padding sits inside the scrolled content
    // and scrolls along with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "固定入口",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start
        )
        DebugButtonGrid(fixedDebugActionList)
        Text(
            text = "自定义远端设备",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            textAlign = TextAlign.Start
        )
        // In each row, weight(1f) on both fields splits the width evenly between two inputs.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            PermissionGuideDebugTextField(
                label = "品牌",
                value = buildBrand,
                onValueChange = { buildBrand = it },
                modifier = Modifier.weight(1f)
            )
            PermissionGuideDebugTextField(
                label = "厂商",
                value = buildManufacturer,
                onValueChange = { buildManufacturer = it },
                modifier = Modifier.weight(1f)
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            PermissionGuideDebugTextField(
                label = "型号",
                value = buildModel,
                onValueChange = { buildModel = it },
                modifier = Modifier.weight(1f)
            )
            PermissionGuideDebugTextField(
                label = "ROM",
                value = romVersion,
                onValueChange = { romVersion = it },
                modifier = Modifier.weight(1f)
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            PermissionGuideDebugTextField(
                label = "Android",
                value = androidRelease,
                onValueChange = { androidRelease = it },
                modifier = Modifier.weight(1f)
            )
            // The Number keyboard only changes the input method. The value stays a String and is
            // not parsed or checked here, so empty or non-numeric text is sent exactly as typed.
            PermissionGuideDebugTextField(
                label = "SDK",
                value = androidSdk,
                onValueChange = { androidSdk = it },
                modifier = Modifier.weight(1f),
                keyboardType = KeyboardType.Number
            )
        }
        DebugButtonGrid(
            buildList {
                // Passes the six current state values straight through at click time, including
                // any that are empty.
                add(DebugButton("远端自定义") {
                    openPermissionGuideCustomRemoteDebug(
                        buildBrand = buildBrand,
                        buildManufacturer = buildManufacturer,
                        buildModel = buildModel,
                        androidRelease = androidRelease,
                        androidSdk = androidSdk,
                        romVersion = romVersion
                    )
                })
                // Resets all six fields and sends nothing, so the next custom request uses only
                // what is typed after this.
                add(DebugButton("清空输入") {
                    buildBrand = ""
                    buildManufacturer = ""
                    buildModel = ""
                    androidRelease = ""
                    androidSdk = ""
                    romVersion = ""
                })
            }
        )
    }
}

/**
 * Adds only the token and a profile id, with no mode key. The "remote_no_match" button reuses this
 * with a fixed id instead of one from buttonProfiles.
 */
private fun openPermissionGuideRemoteDebug(profileId: String) {
    MasterFragmentController.chgFragment(
        AllowPermissionFragment::class.java,
        Bundle().apply {
            putPermissionGuideDebugSessionToken()
            putString("permission_guide_debug_device_profile_id", profileId)
        }
    )
}

/**
 * This helper and the render fixture helper below differ only in the mode string they put under
 * the same key.
 */
private fun openPermissionGuideLocalBuiltinDebug() {
    MasterFragmentController.chgFragment(
        AllowPermissionFragment::class.java,
        Bundle().apply {
            putPermissionGuideDebugSessionToken()
            putString(
                "permission_guide_debug_mode",
                "local_builtin"
            )
        }
    )
}

private fun openPermissionGuideRenderFixtureDebug() {
    MasterFragmentController.chgFragment(
        AllowPermissionFragment::class.java,
        Bundle().apply {
            putPermissionGuideDebugSessionToken()
            putString(
                "permission_guide_debug_mode",
                "render_fixture"
            )
        }
    )
}

/**
 * The field values arrive as plain Strings rather than state, so the Bundle is a snapshot taken at
 * the click; later edits in the form do not change a request already sent.
 */
private fun openPermissionGuideCustomRemoteDebug(
    buildBrand: String,
    buildManufacturer: String,
    buildModel: String,
    androidRelease: String,
    androidSdk: String,
    romVersion: String
) {
    MasterFragmentController.chgFragment(
        AllowPermissionFragment::class.java,
        Bundle().apply {
            putPermissionGuideDebugSessionToken()
            putString(
                "permission_guide_debug_mode",
                "remote_custom"
            )
            // Each field maps one-to-one to its own key. The SDK value also goes in with
            // putString, as text rather than an int.
            putString("permission_guide_debug_custom_build_brand", buildBrand)
            putString("permission_guide_debug_custom_build_manufacturer", buildManufacturer)
            putString("permission_guide_debug_custom_build_model", buildModel)
            putString("permission_guide_debug_custom_android_release", androidRelease)
            putString("permission_guide_debug_custom_android_sdk", androidSdk)
            putString("permission_guide_debug_custom_rom_version", romVersion)
        }
    )
}

/**
 * All four open helpers call this first, so each Bundle carries the token as it is at click time.
 * The token is fetched anew on every call and not cached here.
 */
private fun Bundle.putPermissionGuideDebugSessionToken() {
    putString(
        "permission_guide_debug_session_token",
        PermissionGuideDebugDeviceProfiles.currentSessionToken()
    )
}

/**
 * Wraps OutlinedTextField with bodySmall text, a 12sp label and a single line, keeping the six
 * fields compact in three two-column rows.
 */
@Composable
private fun PermissionGuideDebugTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // The field does not hold its own text: it shows value and reports edits through
    // onValueChange. The caller's state must update for typed input to appear.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = MaterialTheme.typography.bodySmall,
        label = { Text(text = label, fontSize = 12.sp) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true
    )
}
