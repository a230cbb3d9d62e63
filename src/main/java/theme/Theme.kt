package theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The app's one palette, dark for a car's head unit. The properties are Compose colours; the
 * functions and the Long properties give the same colours packed in a Long, as the
 * compiler-shaped UI code passes them.
 */
object AppColors {
    val background = Color(0xFF101418)
    val surface = Color(0xFF1B2128)
    val surfaceRaised = Color(0xFF262E37)
    val panel = Color(0xFF20272F)
    val dialog = Color(0xFF222A33)
    val textPrimary = Color(0xFFF2F5F7)
    val textSecondary = Color(0xFFB3BDC7)
    val textTertiary = Color(0xFF8A95A0)
    val textDisabled = Color(0xFF56606B)
    val accentColor = Color(0xFF2FB3FF)
    val outlineColor = Color(0xFF3A444E)
    val okColor = Color(0xFF3CCB7F)
    val warningColor = Color(0xFFFFB020)
    val criticalColor = Color(0xFFFF5A4F)
    val selected = Color(0xFF17324A)
    val banner = Color(0xFF3A2E10)
    val bannerTextColor = Color(0xFFFFD27A)

    val ok: Long = okColor.packed
    val warning: Long = warningColor.packed
    val critical: Long = criticalColor.packed
    val error: Long = criticalColor.packed

    fun accent(): Long = accentColor.packed
    fun outline(): Long = outlineColor.packed
    fun surface(): Long = surface.packed
    fun dialogContainer(): Long = dialog.packed
    fun textPrimary(): Long = textPrimary.packed
    fun textSecondary(): Long = textSecondary.packed
    fun textMuted(): Long = textTertiary.packed
}

val Color.packed: Long get() = value.toLong()

/** The same palette under the names of the device card and the trial banner. */
object Palette {
    val bannerText: Long = AppColors.bannerTextColor.packed
    val danger: Long = AppColors.criticalColor.packed
    val statusDot: Long = AppColors.okColor.packed

    fun accent(): Long = AppColors.accent()
    fun bannerBackground(): Long = AppColors.banner.packed
    fun panelBackground(): Long = AppColors.panel.packed
    fun selectedBackground(): Long = AppColors.selected.packed
    fun textMuted(): Long = AppColors.textMuted()
    fun textPrimary(): Long = AppColors.textPrimary()
    fun textSecondary(): Long = AppColors.textSecondary()
}

object AppTextStyles {
    val detail = TextStyle(fontSize = 14.sp, fontFamily = FontFamily.Monospace)
    val sectionLabel = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
}

object TextStyles {
    val detail = AppTextStyles.detail
}

object ClickModifiers {
    fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)
}

object Clicks {
    fun tappable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)
}

object AppComponents {
    /** Clickable only when [onClick] is given. */
    fun optionalClickable(modifier: Modifier, onClick: (() -> Unit)?): Modifier =
        if (onClick == null) modifier else modifier.clickable(onClick = onClick)

    /** A one-dp line down the height, between the panes of a row. */
    fun divider(modifier: Modifier, composer: I.p_2, changed: Int) =
        s.p_2.a(modifier.fillMaxHeight().width(1.dp).background(AppColors.outlineColor), composer, 0)
}

object AppIcons {
    /** A plug pulled apart: two prongs and a slash. */
    val disconnect: ImageVector = ImageVector.Builder("Disconnect", 24.dp, 24.dp, 24f, 24f).path(fill = null, stroke = androidx.compose.ui.graphics.SolidColor(Color.White), strokeLineWidth = 2f) {
        moveTo(9f, 2f); lineTo(9f, 7f); moveTo(15f, 2f); lineTo(15f, 7f)
        moveTo(6f, 7f); lineTo(18f, 7f); lineTo(18f, 12f); arcTo(6f, 6f, 0f, false, true, 6f, 12f); close()
        moveTo(12f, 18f); lineTo(12f, 22f); moveTo(3f, 3f); lineTo(21f, 21f)
    }.build()
}
