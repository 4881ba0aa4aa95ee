package com.dranebex.ui.utils

import androidx.lifecycle.LiveData

/**
 * Whether the device is connected, while observed.
 */
internal abstract class KusNetworkMonitor : LiveData<Boolean>()
