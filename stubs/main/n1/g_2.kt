// Replacement for a minified AndroidX lifecycle-compose name: the scope of a resume effect.
package n1

import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class g_2(val scope: LifecycleResumePauseEffectScope)
