package com.fenrivex.bamai.ui.constitution
