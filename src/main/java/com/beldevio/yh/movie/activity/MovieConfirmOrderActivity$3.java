package com.beldevio.yh.movie.activity;
