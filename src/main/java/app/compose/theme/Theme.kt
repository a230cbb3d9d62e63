package app.compose.theme

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppColors
import theme.AppComponents

// The palette of theme.AppColors under the names of the fuel card and the pairing card.
val Accent = AppColors.accentColor
val CardBg = AppColors.surface
val SurfaceRaised = AppColors.surfaceRaised
val TextPrimary = AppColors.textPrimary
val TextSecondary = AppColors.textSecondary
val TextTertiary = AppColors.textTertiary
val TextDisabled = AppColors.textDisabled

val LabelStyle = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
val MonoStyle = TextStyle(fontFamily = FontFamily.Monospace)

fun Modifier.optionalClickable(onClick: (() -> Unit)?): Modifier = AppComponents.optionalClickable(this, onClick)
