package com.weldaza.fma.core.functional

import java.math.BigDecimal

/** Whether the amount is below zero (a balance the client owes). */
fun BigDecimal.isNegative(): Boolean = signum() < 0
