package com.androidnetworking.common

/** Part of the networking stand-in (see AndroidNetworking). */
enum class Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
