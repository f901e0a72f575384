package com.pelromex.app.ui.pay
