/*
 * Turns Flutter method-channel arguments into SDK configuration objects, and turns SDK model
 * objects back into hash maps that can be returned over the channel. Each reader goes through
 * getValue, which treats the call's arguments as a string-keyed map and casts the entry it finds.
 * The object readers combine several such reads and return null when a required key is absent.
 * getPagerConfig relies on getLanguage and on the private buildUITheme, which calls
 * buildBubbleConfig, buildChatViewConfig and drawableFromAsset to turn hex strings and Flutter
 * asset names into colors and drawables.
 */
package com.pelsarix.sdk.pager_sdk.utils

import io.flutter.FlutterInjector

import io.flutter.plugin.common.MethodCall

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager

import com.pelsarix.sdk.AuthenticationConfig
import com.pelsarix.sdk.Encounter
import com.pelsarix.sdk.EncounterConfig
import com.pelsarix.sdk.EncounterReason
import com.pelsarix.sdk.Language
import com.pelsarix.sdk.PagerConfig
import com.pelsarix.sdk.PagerSession
import com.pelsarix.sdk.PagerUIConfigButton
import com.pelsarix.sdk.PagerUIConfigChat
import com.pelsarix.sdk.PagerUIConfigFont
import com.pelsarix.sdk.PagerUIConfigNavBar
import com.pelsarix.sdk.PagerUIConfigStatusBar
import com.pelsarix.sdk.PagerUIConfigToolbar
import com.pelsarix.sdk.PagerUIForegroundStyle
import com.pelsarix.sdk.PagerUITheme
import com.pelsarix.sdk.PagerUser

import java.io.InputStream
import java.io.Serializable
import java.util.HashMap

// ######################################################
// - MethodCall.<TYPE> READ OR RETURN
// ######################################################

inline fun <reified T> MethodCall.getValue(key: String): T? {
    // When arguments is not a HashMap (for example null or a list), an empty map is used instead,
    // so every key reads as null rather than throwing.
    @Suppress("UNCHECKED_CAST") val args = (arguments as? HashMap<String, Any?> ?: hashMapOf())
    // Because T is reified, the cast is checked against T's runtime class, so a value of a
    // different type throws ClassCastException. Generic type arguments such as a Map's key and
    // value types are not checked.
    return (args[key] as T?)
}

// ######################################################
// - MethodCall.<OBJECT> READ OR RETURN
// ######################################################

fun MethodCall.getAuthenticationConfig(): AuthenticationConfig? {
    // pushToken is optional and is passed to whichever factory is chosen below.
    val authCode = getValue<String>("authCode")
    val authToken = getValue<String>("authToken")
    val guestCode = getValue<String>("guestCode")
    val pushToken = getValue<String>("pushToken")

    // The first key present wins, in the order authCode, authToken, guestCode. A call with both
    // authCode and guestCode therefore yields an auth-code config, and "data" is read only in that
    // case. With none of the three present the result is null.
    return when {
        authCode != null -> AuthenticationConfig.createWithAuthCode(authCode, pushToken, getValue("data"))
        authToken != null -> AuthenticationConfig.createWithAuthToken(authToken, pushToken)
        guestCode != null -> AuthenticationConfig.createWithGuestCode(guestCode, pushToken)
        else -> null
    }
}

/**
 * Returns null when the nested encounter map is missing or has no encounterId.
 */
fun MethodCall.getEncounterId(): String? {
    val encounter = getValue<Map<String, Any?>>(key = "encounter") ?: return null

    return encounter["encounterId"] as String?
}

/**
 * The casts of attributes and metadata below are unchecked, so their element types are only
 * verified when the values are later used.
 */
@Suppress("UNCHECKED_CAST")
fun MethodCall.getEncounterConfig(): EncounterConfig? {
    // Only the encounterConfig map and its reasonCode are required. A missing value for either
    // makes the result null, while attributes, metadata and notes are optional.
    val encounterConfig = getValue<Map<String, Any?>>(key = "encounterConfig") ?: return null

    val reasonCode = encounterConfig["reasonCode"] as String? ?: return null

    // Each map in the list may hold several entries, and every entry becomes one attribute. For
    // example, [{"a":"1","b":"2"},{"c":"3"}] adds a, b and c in that order.
    val attributes = encounterConfig["attributes"] as List<Map<String, String>>?
    val metaData = encounterConfig["metadata"] as Map<String, Any?>?
    val notes = encounterConfig["notes"] as String?

    val encounterConfigBuilder = EncounterConfig.Builder(reasonCode)

    // notes and metadata are passed to the builder whether present or null.
    encounterConfigBuilder.setNotes(notes)
    encounterConfigBuilder.setMetadata(metaData as Map<String, String>?)

    attributes?.forEach { attribute ->
        attribute.forEach { (key, value) ->
            encounterConfigBuilder.addAttribute(key, value)
        }
    }

    return encounterConfigBuilder.build()
}

/**
 * The map's values must be Doubles. If either coordinate is missing, the result is null rather
 * than a partial location.
 */
fun MethodCall.getLocation(): Location? {
    val location = getValue<Map<String, Double>>("location") ?: return null

    val longitude = location["longitude"]
    val latitude = location["latitude"]

    return if (longitude != null && latitude != null) {
        // GPS_PROVIDER only labels the Location, and just latitude and longitude are filled in.
        Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
        }
    } else {
        null
    }
}

/**
 * Returns null when apiKey, secureBackground or language is missing. themeConfig is optional, and
 * its absence gives the builder's default theme.
 */
fun MethodCall.getPagerConfig(context: Context): PagerConfig? {
    val apiKey = getValue<String>("apiKey") ?: return null
    val theme = getValue<Map<String, Any?>?>("themeConfig")
    val secureBackground = getValue<Boolean>(key = "secureBackground") ?: return null

    val language = getLanguage() ?: return null
    val uiTheme = buildUITheme(context, theme)

    return PagerConfig.Builder(context, apiKey, language)
        .addUITheme(uiTheme)
        .enableSecureBackground(secureBackground)
        .disableCertificatePinning(false)
        .build()
}

/**
 * Matching is exact and case-sensitive. An unrecognised code such as "fr" or "EN-US" falls back to
 * EN_US, so only a missing key returns null.
 */
fun MethodCall.getLanguage(): Language? {
    val language: String = getValue("language") ?: return null
    return when (language) {
        "en-us" -> Language.EN_US
        "es-co" -> Language.ES_CO
        "es" -> Language.ES
        "pt-br" -> Language.PT_BR
        else -> Language.EN_US
    }
}

/**
 * Plain key readers that return null when the key is absent.
 */
fun MethodCall.getPushNotificationToken(): String? = getValue("pushNotificationToken")
fun MethodCall.getAppointmentId(): String? = getValue("appointmentId")
fun MethodCall.getSessionId(): String? = getValue("sessionId")

// ######################################################
// - TO MAP
// ######################################################

fun PagerSession.toMap(): HashMap<String, Serializable?> {
    // sessionId is the session's toString() value, and the user is nested as its own map.
    return hashMapOf(
        "sessionId" to this.toString(),
        "user" to this.user().toMap(),
    )
}

fun Encounter.toMap(): HashMap<String, Serializable?> {
    // encounterConfig is null when the encounter has no config.
    return hashMapOf(
        "encounterId" to identifier(),
        "encounterConfig" to this.encounterConfig()?.toMap()
    )
}

fun EncounterConfig.toMap(): HashMap<String, Any?> {
    // Each attribute becomes a single-entry map in a list, which is the shape getEncounterConfig
    // reads back.
    return hashMapOf(
        "reasonCode" to reasonCode,
        "attributes" to attributeValues.map { hashMapOf(it.name to it.value) }.toList(),
        "metadata" to metadata,
        "notes" to notes,
    )
}

fun EncounterReason.toMap(): HashMap<String, String> {
    return hashMapOf(
        "code" to code,
        "name" to name,
    )
}

fun PagerUser.toMap(): HashMap<String, out Any?> {
    // consentOfCare carries the boolean returned by hasAcceptedConsentOfCare().
    return hashMapOf(
        "id" to id(),
        "firstName" to firstName(),
        "lastName" to lastName(),
        "email" to email(),
        "consentOfCare" to hasAcceptedConsentOfCare(),
    )
}

/**
 * Generic envelope pairing a result code with an optional payload that defaults to null.
 */
fun activityResult(result: String, payload: Any? = null): HashMap<String, Any?> {
    return hashMapOf(
        "code" to result,
        "payload" to payload
    )
}

// ######################################################
// - BUILD PAGER ui THEME
// ######################################################

private fun buildUITheme(applicationContext: Context, theme: Map<String, Any?>?): PagerUITheme {
    /** Default Theme **/
    if (theme == null) return PagerUITheme.Builder(applicationContext).build()

    /** Customized theme **/
    val primaryColor = Color.parseColor(theme["primaryColor"] as String)
    // Once a theme map is given, primaryColor is required. A missing value fails the String cast,
    // and Color.parseColor throws IllegalArgumentException on text it cannot parse. Every later
    // section is applied only when its key is present.
    val uiThemeBuilder = PagerUITheme.Builder(applicationContext).primaryColor(primaryColor)

    /** Background and Content Color **/
    (theme["onPrimaryColor"] as String?)?.let { hexString ->
        uiThemeBuilder.onPrimaryColor(Color.parseColor(hexString))
    }

    (theme["backgroundColor"] as String?)?.let { hexString ->
        uiThemeBuilder.backgroundColor(Color.parseColor(hexString))
    }

    (theme["onBackgroundColor"] as String?)?.let { hexString ->
        uiThemeBuilder.onBackgroundColor(Color.parseColor(hexString))
    }

    /** Button configuration **/
    (theme["buttonConfig"] as? Map<*, *>?)?.let { buttonConfig ->
        val borderRadius = buttonConfig["cornerRadius"] as Int
        // Both cornerRadius and height must be present as Int whenever buttonConfig is supplied.
        val height = buttonConfig["height"] as Int

        uiThemeBuilder.configButton(
            PagerUIConfigButton.createWithRadiusAndHeight(borderRadius, height)
        )
    }

    /** App-bar configuration **/
    (theme["appBarConfig"] as? Map<*, *>?)?.let { appBarConfig ->
        val buttonsColor = appBarConfig["buttonsColor"] as String
        // All three toolbar colors are required, and only the back icon is optional.
        val backgroundColor = appBarConfig["backgroundColor"] as String
        val titleColor = appBarConfig["titleColor"] as String
        val defaultBackIconName = appBarConfig["defaultBackIcon"] as? String?
        val defaultBackIconDrawable = if (defaultBackIconName != null)
            // The icon is loaded from the Flutter asset bundle, not from Android resources.
            drawableFromAsset(applicationContext, defaultBackIconName) else null

        uiThemeBuilder.configToolbar(
            PagerUIConfigToolbar.create(
                Color.parseColor(backgroundColor),
                Color.parseColor(titleColor),
                Color.parseColor(buttonsColor),
                defaultBackIconDrawable
            )
        )
    }

    /** Status bar **/
    (theme["androidStatusBarConfig"] as? Map<*, *>?)?.let { statusBarConfig ->
        val color = statusBarConfig["color"] as String
        // An unknown style falls back to AUTO, but a missing foregroundStyle throws on the String
        // cast.
        val foreground = when (statusBarConfig["foregroundStyle"] as String) {
            "auto" -> PagerUIForegroundStyle.AUTO
            "light" -> PagerUIForegroundStyle.LIGHT
            "dark" -> PagerUIForegroundStyle.DARK
            else -> PagerUIForegroundStyle.AUTO
        }

        uiThemeBuilder.configStatusBar(
            PagerUIConfigStatusBar.create(Color.parseColor(color), foreground)
        )
    }

    /** Navigation bar **/
    (theme["androidNavBarConfig"] as? Map<*, *>?)?.let { navBarConfig ->
        val color = navBarConfig["color"] as String
        // Uses the same style mapping and failure rules as the status bar.
        val foreground = when (navBarConfig["foregroundStyle"] as String) {
            "auto" -> PagerUIForegroundStyle.AUTO
            "light" -> PagerUIForegroundStyle.LIGHT
            "dark" -> PagerUIForegroundStyle.DARK
            else -> PagerUIForegroundStyle.AUTO
        }

        uiThemeBuilder.configNavBar(
            PagerUIConfigNavBar.create(Color.parseColor(color), foreground)
        )
    }
    
    /** Chat configuration **/
    (theme["chatConfig"] as? Map<*, *>?)?.let { chatConfig ->
        val defaultAvatarAssetName = chatConfig["defaultAvatar"] as? String?

        val incomingConfig = chatConfig["incomingBubbleConfig"] as? Map<*, *>?
        val outgoingConfig = chatConfig["outgoingBubbleConfig"] as? Map<*, *>?
        val appointmentConfig = chatConfig["appointmentBannerConfig"] as? Map<*, *>?
        val inputConfig = chatConfig["messageInputConfig"] as? Map<*, *>?

        val incomingBubbleConfig = incomingConfig?.let { buildBubbleConfig(incomingConfig) }
        // Each bubble config is built only when its map is present, and otherwise null is passed
        // on.
        val outgoingBubbleConfig = outgoingConfig?.let { buildBubbleConfig(outgoingConfig) }

        val defaultAvatarDrawable = defaultAvatarAssetName?.let { assetName ->
            drawableFromAsset(applicationContext, assetName)
        }

        // The banner and the input bar share the ChatViewConfig shape, which is read from
        // backgroundColor and onBackgroundColor.
        val appointmentBannerConfig = appointmentConfig?.let { buildChatViewConfig(appointmentConfig) }
        val messageInputConfig = inputConfig?.let { buildChatViewConfig(inputConfig) }

        uiThemeBuilder.configChat(
            PagerUIConfigChat.create(
                incomingBubbleConfig,
                outgoingBubbleConfig,
                appointmentBannerConfig,
                messageInputConfig,
                defaultAvatarDrawable
            )
        )
    }

    /** Font configuration **/
    (theme["fontConfig"] as? Map<*, *>?)?.let { fontConfig ->
        val fontLight = fontConfig["light"] as String
        // All three font names are required whenever fontConfig is present.
        val fontMedium = fontConfig["medium"] as String
        val fontRegular = fontConfig["regular"] as String

        uiThemeBuilder.configFont(
            PagerUIConfigFont.createWithFontName(fontLight, fontMedium, fontRegular)
        )
    }

    // The builder has collected every section present in the theme.
    return uiThemeBuilder.build()
}

// ######################################################
// - BUILD BUBBLE CONFIGURATION
// ######################################################

private fun buildBubbleConfig(bubbleConfig: Map<*, *>): PagerUIConfigChat.ChatBubbleConfig {
    // Both backgroundColor and textColor are required and must parse as colors.
    val background = Color.parseColor(bubbleConfig["backgroundColor"] as String)
    val text = Color.parseColor(bubbleConfig["textColor"] as String)

    return PagerUIConfigChat.ChatBubbleConfig.create(background, text)
}

// ######################################################
// - BUILD CHAT VIEW CONFIGURATION
// ######################################################

private fun buildChatViewConfig(bubbleConfig: Map<*, *>): PagerUIConfigChat.ChatViewConfig {
    // Reads onBackgroundColor for the text color, unlike the bubble builder, which uses textColor.
    val background = Color.parseColor(bubbleConfig["backgroundColor"] as String)
    val text = Color.parseColor(bubbleConfig["onBackgroundColor"] as String)

    return PagerUIConfigChat.ChatViewConfig.create(background, text)
}

// ######################################################
// - GENERATE DRAWABLE FROM ASSET
// ######################################################

private fun drawableFromAsset(context: Context, assetName: String): BitmapDrawable {
    // The asset name is first turned into Flutter's packaged lookup key, and only then opened from
    // the app's assets.
    val assets = context.assets
    val inputStream: InputStream = assets.open(
        FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(assetName)
    )
    val drawable = BitmapDrawable(context.resources, BitmapFactory.decodeStream(inputStream))
    // The stream is closed once the bitmap has been decoded.
    inputStream.close()
    return drawable
}
