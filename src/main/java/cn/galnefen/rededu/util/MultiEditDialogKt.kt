package cn.galnefen.rededu.util
