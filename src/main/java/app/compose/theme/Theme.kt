package app.compose.theme

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import theme.AppColors
import theme.AppComponents
import theme.AppTextStyles

// The palette of theme.AppColors under the names of the fuel card and the pairing card.
val Accent = AppColors.accentColor
val CardBg = AppColors.surface
val SurfaceRaised = AppColors.surfaceRaised
val TextPrimary = AppColors.textPrimary
val TextSecondary = AppColors.textSecondary
val TextTertiary = AppColors.textTertiary
val TextDisabled = AppColors.textDisabled

val LabelStyle = AppTextStyles.sectionLabel
val MonoStyle = TextStyle(fontFamily = FontFamily.Monospace)

fun Modifier.optionalClickable(onClick: (() -> Unit)?): Modifier = AppComponents.optionalClickable(this, onClick)
