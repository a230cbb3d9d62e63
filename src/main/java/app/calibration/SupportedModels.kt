package app.calibration

/** The Suzuki models that fuel calibration profiles exist for. */
val supportedModels = setOf("Ertiga", "XL7", "Baleno", "Swift", "Ignis", "S-Presso", "Karimun Wagon R", "APV", "Carry")
