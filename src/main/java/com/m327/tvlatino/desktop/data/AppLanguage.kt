package com.m327.tvlatino.desktop.data

import kotlinx.serialization.Serializable

@Serializable
enum class AppLanguage { ES, EN }
